/*
 * Shows the news feed in a RecyclerView, loading posts from the application's sync service in
 * pages whose offset is the number of posts already held. A downward scroll that brings the last
 * held post into view asks for the next page, and the loading flag keeps a second request from
 * starting while one is pending. On creation it also starts the registration service when local
 * storage says the device isn't registered. Its base context is wrapped by
 * CalligraphyContextWrapper so the views it inflates get the app's fonts.
 */
package br.com.garlavio.channel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import br.com.garlavio.channel.ChannelApplication;
import br.com.garlavio.channel.R;
import br.com.garlavio.channel.adapter.NewsAdapter;
import br.com.garlavio.channel.entity.BlogPost;
import br.com.garlavio.channel.gcm.RegistrationIntentService;
import br.com.garlavio.channel.service.LocalSaveService;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The news feed. The first page loads at start; the next one when the list is scrolled to its
 * end, at the offset of the posts already shown.
 */
public class MainActivity extends Activity {

	/**
	 * Pages are appended here, and its size is the offset of the next request; the adapter is
	 * given this list and set with it again after each page.
	 */
	private List<BlogPost> posts = new ArrayList<BlogPost>();
	private NewsAdapter adapter;
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Registration runs until the server has kept this device.
		if (!new LocalSaveService(this).getRegistered()) {
			startService(new Intent(this, RegistrationIntentService.class));
		}

		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		RecyclerView recyclerNews = (RecyclerView) findViewById(R.id.recyclerNews);
		recyclerNews.setLayoutManager(layoutManager);
		adapter = new NewsAdapter(posts, this);
		recyclerNews.setAdapter(adapter);
		recyclerNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls count, and only when the last held post is the last
				// visible row; repeated scroll events at the end call loadPosts again, and its
				// flag turns those into no-ops while a page is pending.
				if (dy > 0 && layoutManager.findLastVisibleItemPosition() == posts.size() - 1) {
					loadPosts();
				}
			}
		});
		loadPosts();
	}

	private void loadPosts() {
		// One load at a time.
		if (loading) {
			return;
		}
		// Cleared in both callbacks, so after a failed page another scroll to the end can try
		// again.
		loading = true;
		((ChannelApplication) getApplication()).getSyncService().getBlogPostList(posts.size(), new Callback<List<BlogPost>>() {
			@Override
			public void success(List<BlogPost> page, Response response) {
				loading = false;
				// Example: with 25 posts held the request asked for offset 25, so the new posts
				// land at indexes 25 onward, right after the ones shown.
				posts.addAll(page);
				adapter.setData(posts);
			}

			@Override
			public void failure(RetrofitError error) {
				loading = false;
				Toast.makeText(MainActivity.this, "Não foi possível carregar as notícias", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
