/*
 * Opens NoticiaActivity with an intent carrying a BlogPost that Gson builds from inline JSON, or
 * with no post at all, and checks what the screen does with it. An HTML post shows its title and
 * loads its content into a WebView that keeps followed links inside it. A post with a video URL
 * starts another activity with that URL and finishes. A missing post shows a toast and finishes,
 * and the back arrow finishes the screen.
 */
package br.com.garlavio.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.garlavio.channel.R;
import br.com.garlavio.channel.entity.BlogPost;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The post screen, started as the feed and the notifications start it.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticiaActivityTest {

    private NoticiaActivity open(String postJson) {
        Intent intent = new Intent();
        if (postJson != null) {
            // Gson fills the private fields directly, so the entity needs no setters; the post
            // goes in as a Serializable extra, the same way a tap on the feed sends it.
            intent.putExtra(NoticiaActivity.EXTRA_POST, new Gson().fromJson(postJson, BlogPost.class));
        }
        return Robolectric.buildActivity(NoticiaActivity.class, intent).setup().get();
    }

    @Test
    public void postShowsTitleAndContentAndKeepsLinksInside() {
        NoticiaActivity screen = open("{\"id\":3,\"title\":\"Horário\",\"postContent\":\"<p>Abre às 9h, 4% off, sala #2</p>\"}");
        assertEquals("Horário", ((TextView) screen.findViewById(R.id.txtNoticiaTitle)).getText().toString());
        WebView content = (WebView) screen.findViewById(R.id.webViewContent);
        // Loaded as it is, not as URL-encoded data, so '#', '%' and accents come through whole.
        assertEquals("<p>Abre às 9h, 4% off, sala #2</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);

        // Hands a followed link to the WebView's client; the WebView's last loaded URL then shows
        // that the link was opened in the same WebView.
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://localhost/pesquisa");
        assertEquals("http://localhost/pesquisa", shadowOf(content).getLastLoadedUrl());
    }

    @Test
    public void videoPostGoesToTheBrowserAndCloses() {
        NoticiaActivity screen = open("{\"id\":2,\"title\":\"Vídeo\",\"videoUrl\":\"localhost/videos/entrevista\"}");
        assertEquals("http://localhost/videos/entrevista", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noPostTellsTheUserAndCloses() {
        NoticiaActivity screen = open(null);
        assertEquals("Noticia não disponível", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backArrowClosesTheScreen() {
        NoticiaActivity screen = open("{\"id\":3,\"title\":\"Horário\",\"postContent\":\"<p>Abre às 9h</p>\"}");
        View back = screen.findViewById(R.id.imgNewsNavigateBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(screen.isFinishing());
    }
}
