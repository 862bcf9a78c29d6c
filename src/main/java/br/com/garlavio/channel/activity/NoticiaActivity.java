/*
 * Shows one news post, passed in the launching Intent as a serialized BlogPost. A post with a
 * video URL is handed to a browser and the screen closes. Otherwise its HTML body is rendered in a
 * WebView under its title, with a progress dialog while it loads. The back image shows only in the
 * fecomerciors flavor, and fonts come from Calligraphy through attachBaseContext.
 */
package br.com.garlavio.channel.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.garlavio.channel.BuildConfig;
import br.com.garlavio.channel.R;
import br.com.garlavio.channel.entity.BlogPost;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NoticiaActivity extends Activity {
	
	public static final String EXTRA_POST = "BLOG_POST_EXTRA";

	private BlogPost selectedBlogPost;
	
	/**
	 * requestFeature must run before setContentView, which is why onCreate calls this first. It
	 * asks for content transitions so that the scene transition started from the news list can
	 * play.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setAnimation() {
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAnimation();
		setContentView(R.layout.activity_noticia);
		
		ImageView imgNewsNavigateBack = (ImageView) findViewById(R.id.imgNewsNavigateBack);
		if (BuildConfig.FLAVOR.equals("fecomerciors")) {
			imgNewsNavigateBack.setVisibility(View.VISIBLE);
			imgNewsNavigateBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		else {
			imgNewsNavigateBack.setVisibility(View.GONE);
		}
		
		WebView wvContent = (WebView) findViewById(R.id.webViewContent);
		// The HTML comes from loadDataWithBaseURL, so network access and JavaScript stay off.
		wvContent.setNetworkAvailable(false);
		wvContent.getSettings().setJavaScriptEnabled(false);
		wvContent.getSettings().setGeolocationEnabled(false);
		// Links inside the post open in this WebView.
		wvContent.setWebViewClient(new MyWebViewClient());
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Carregando...");
		// The dialog is shown on each progress update below 100 and dismissed when progress
		// reaches 100.
		wvContent.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress < 100) {
					progressDialog.show();
				}
				if (progress == 100) {
					progressDialog.dismiss();
				}
			}
			
		});

		TextView txtNoticiaTitle = (TextView) findViewById(R.id.txtNoticiaTitle);
		
		if (getIntent() != null && getIntent().getExtras() != null) {
			selectedBlogPost = (BlogPost) getIntent().getExtras().getSerializable(NoticiaActivity.EXTRA_POST);
		}
		
		// A missing or null extra ends here. finish() returns, so the else branch keeps
		// the rest from running.
		if (selectedBlogPost == null) {
			Toast.makeText(this, "Noticia não disponível", Toast.LENGTH_LONG).show();
			finish();
		}
		else {
			if (selectedBlogPost.getVideoUrl() != null && !"".equals(selectedBlogPost.getVideoUrl())) {
				String url = selectedBlogPost.getVideoUrl();
				if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + url;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(browserIntent);
				finish();
				return;
			}
			else {
				// With a null base URL the page uses about:blank as its base, so relative links in
				// the post have no site to resolve against.
				wvContent.loadDataWithBaseURL(null, selectedBlogPost.getPostContent(), "text/html", "UTF-8", null);
	
				txtNoticiaTitle.setText(selectedBlogPost.getTitle());
			}

		}
	}
	
	public class MyWebViewClient extends WebViewClient {	
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	view.loadUrl(url);
	        return true;
	    }
	}
	
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
