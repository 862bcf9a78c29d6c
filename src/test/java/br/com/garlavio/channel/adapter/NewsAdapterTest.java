/*
 * Opens the feed against the default posts file, waits for its three posts, and binds rows through
 * the adapter by hand to check each kind of row: post 0 has a cover photo, post 1 a video, post 2
 * only text. It also checks that a holder bound to a text post and then to a photo post gets back
 * the layout's size, visibility and color. Finally it checks that a tap starts NoticiaActivity for
 * a post and an ACTION_VIEW intent for a video.
 */
package br.com.garlavio.channel.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import br.com.garlavio.channel.NewsServerTestCase;
import br.com.garlavio.channel.R;
import br.com.garlavio.channel.activity.MainActivity;
import br.com.garlavio.channel.activity.NoticiaActivity;
import br.com.garlavio.channel.entity.BlogPost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The rows of the default posts file (photo, video, text only) as the feed binds
 * them, and a tap on a row.
 */
public class NewsAdapterTest extends NewsServerTestCase {

    private MainActivity main;
    private RecyclerView list;
    private NewsAdapter adapter;

    @Before
    public void openFeed() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) main.findViewById(R.id.recyclerNews);
        adapter = (NewsAdapter) list.getAdapter();
        // Three posts are fewer than a page of 25, so the first page is the whole feed.
        idleUntil(() -> adapter.getItemCount() == 3);
    }

    /**
     * Returns the holder so calls can be chained, as the recycled-row test binds one holder twice.
     */
    private NewsAdapter.ViewHolder bind(NewsAdapter.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Converts sp to pixels with the device's display metrics, since getTextSize reports pixels;
     * sp(20) is the title size of a text-only row.
     */
    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, main.getResources().getDisplayMetrics());
    }

    @Test
    public void eachRowKindShowsWhatItsPostCallsFor() {
        // Every holder is created with view type 0; what differs between rows is set only when
        // binding.
        NewsAdapter.ViewHolder photo = bind(adapter.onCreateViewHolder(list, 0), 0);
        assertEquals(View.VISIBLE, photo.imgNoticiaCover.getVisibility());
        assertEquals(View.VISIBLE, photo.llItemNoticiaText.getVisibility());
        assertEquals(View.GONE, photo.imgNoticiaPlay.getVisibility());
        assertEquals(main.getResources().getColor(R.color.news_color), photo.txtNoticiaTitle.getCurrentTextColor());

        NewsAdapter.ViewHolder video = bind(adapter.onCreateViewHolder(list, 0), 1);
        // Video rows have their own title and date views, and dates show as day/month/year.
        assertEquals("Entrevista: o varejo em 2017", video.txtNoticiaTitleVideo.getText().toString());
        assertEquals("04/03/2017", video.txtNoticiaDateVideo.getText().toString());
        assertEquals(View.VISIBLE, video.imgNoticiaPlay.getVisibility());
        assertEquals(View.GONE, video.llItemNoticiaText.getVisibility());

        NewsAdapter.ViewHolder text = bind(adapter.onCreateViewHolder(list, 0), 2);
        assertEquals(View.GONE, text.imgNoticiaCover.getVisibility());
        assertEquals(View.GONE, text.frameImagesLayout.getVisibility());
        // The 0.01 delta allows for float rounding in the conversion.
        assertEquals(sp(20), text.txtNoticiaTitle.getTextSize(), 0.01);
        assertEquals(main.getResources().getColor(R.color.text_color), text.txtNoticiaTitle.getCurrentTextColor());
        assertEquals("03/03/2017", text.txtNoticiaDate.getText().toString());
    }

    @Test
    public void recycledRowShowsOnlyItsOwnPost() {
        // Binds the text post (index 2) and then the photo post (index 0) to one holder, as the
        // list does when it reuses a row.
        NewsAdapter.ViewHolder holder = bind(bind(adapter.onCreateViewHolder(list, 0), 2), 0);
        // A fresh holder gives the title size that the layout declares, to compare against.
        float layoutSize = adapter.onCreateViewHolder(list, 0).txtNoticiaTitle.getTextSize();

        assertEquals(layoutSize, holder.txtNoticiaTitle.getTextSize(), 0.01);
        assertEquals(View.VISIBLE, holder.frameImagesLayout.getVisibility());
        assertEquals(main.getResources().getColor(R.color.news_color), holder.txtNoticiaTitle.getCurrentTextColor());
    }

    @Test
    public void tapOpensThePostOrTheVideoInTheBrowser() {
        bind(adapter.onCreateViewHolder(list, 0), 0).itemView.performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticiaActivity.class.getName(), post.getComponent().getClassName());
        // The post goes along as a Serializable extra, and id 1 is the first post of the file.
        assertEquals(Long.valueOf(1), ((BlogPost) post.getSerializableExtra(NoticiaActivity.EXTRA_POST)).getId());

        bind(adapter.onCreateViewHolder(list, 0), 1).itemView.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://localhost/videos/entrevista", video.getDataString());
    }
}
