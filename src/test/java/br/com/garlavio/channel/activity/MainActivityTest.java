/*
 * Checks MainActivity against a local news server holding 30 generated posts. The application has
 * its sync service and the title uses the flavor font, the first request asks for offset 0 with
 * max 25, and a scroll to the end asks for offset 25. A path the server answers with 404 shows a
 * toast and leaves the feed empty. Requests are counted from the size of the server's log taken
 * before each test opens the feed, since the server and its log live for the whole class.
 */
package br.com.garlavio.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import br.com.garlavio.channel.ChannelApplication;
import br.com.garlavio.channel.NewsServerTestCase;
import br.com.garlavio.channel.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app starts, and the feed loads page by page from a server with 30 posts.
 */
public class MainActivityTest extends NewsServerTestCase {

    private MainActivity main;
    private RecyclerView list;

    /**
     * Hides the base class's startServer so this class serves its own posts; the file is a temp
     * file removed when the JVM exits.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= 30; i++) {
            // Builds the JSON array of posts 1 to 30, with the comma only before the second and
            // later entries; all share the same body and date.
            json.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"Notícia ").append(i)
                    .append("\",\"postContent\":\"<p>Texto</p>\",\"createdDate\":\"2017-03-05T12:00:00Z\"}");
        }
        File posts = File.createTempFile("posts", ".json");
        posts.deleteOnExit();
        Files.write(posts.toPath(), json.append("]").toString().getBytes("UTF-8"));
        startServer(posts);
    }

    private void openFeed() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) main.findViewById(R.id.recyclerNews);
    }

    /**
     * The server's log is shared by every test of the class, so each test takes its size first and
     * reads only the calls made after it.
     */
    private List<String> requestsSince(int count) {
        List<String> requests = server.requests();
        return requests.subList(count, requests.size());
    }

    @Test
    public void appStartsWithItsSyncServiceAndTheFlavorFont() {
        openFeed();
        idleUntil(() -> list.getChildCount() > 0);

        assertNotNull(((ChannelApplication) RuntimeEnvironment.getApplication()).getSyncService());
        Typeface font = ((TextView) list.getChildAt(0).findViewById(R.id.txtNoticiaTitle)).getTypeface();
        assertEquals("fonts/praxis_com_regular.ttf", shadowOf(font).getFontDescription().getFamilyName());
    }

    @Test
    public void feedLoadsTheFirstPageThenTheNextAtTheEnd() {
        int before = server.requests().size();
        openFeed();
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        String appKey = main.getString(R.string.app_key);
        // 25 of the 30 posts, the page size that the max in the request below asks for.
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(List.of("/appApi/getBlogPostList?appKey=" + appKey + "&offset=0&max=25"), requestsSince(before));

        idleUntil(() -> list.getChildCount() > 0);
        // Scrolls far past the end so the last of the 25 rows is visible, which asks for the next
        // page; the 5 posts left make 30.
        list.scrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 30);
        assertEquals("/appApi/getBlogPostList?appKey=" + appKey + "&offset=25&max=25", requestsSince(before).get(1));
    }

    @Test
    public void failedLoadTellsTheUser() {
        // Points the app at a path the server doesn't know, so every call gets a 404 and the
        // failure callback runs; restartAppAt puts the setting back for applications created
        // later.
        restartAppAt(server.url() + "/missing");
        openFeed();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Não foi possível carregar as notícias", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
