/*
 * Binds a list of BlogPost items to news cards in a RecyclerView hosted by MainActivity.
 * onCreateViewHolder looks up the card's views once and stores them in ViewHolder.
 * onBindViewHolder then picks one of three looks for each post: a cover image with overlaid text,
 * a cover image with a play icon and a separate video caption, or text only. Tapping a card opens
 * NoticiaActivity with the post as an extra, except for video posts, whose tap opens the video URL
 * in a browser. setData swaps the list and redraws all cards.
 */
package br.com.garlavio.channel.adapter;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garlavio.channel.R;
import br.com.garlavio.channel.activity.MainActivity;
import br.com.garlavio.channel.activity.NoticiaActivity;
import br.com.garlavio.channel.entity.BlogPost;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

	/**
	 * Held by reference, not copied. A null list is allowed and counts as empty in getItemCount.
	 */
	private List<BlogPost> posts;
    /**
     * Formats created dates with a two-digit day and month and a four-digit year, separated by
     * slashes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    private MainActivity activity;

    /**
     * Colors are read once in the constructor so each bind reuses them. The dark and date colors
     * are for text-only cards, and the news color is for text over a cover image.
     */
    private int darkTextColor;
    private int dateTextColor;
    private int whiteTextColor;

	public NewsAdapter(List<BlogPost> objects, MainActivity activity) {
		posts = objects;
        this.activity = activity;
        darkTextColor = activity.getResources().getColor(R.color.text_color);
        dateTextColor = activity.getResources().getColor(R.color.date_color);
        whiteTextColor = activity.getResources().getColor(R.color.news_color);
    }
	
	/**
	 * notifyDataSetChanged rebinds every visible card, because no per-item change is known.
	 */
	public void setData(List<BlogPost> posts) {
		this.posts = posts;
		notifyDataSetChanged();
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noticia, parent, false);

		ImageView imgNoticiaCover = (ImageView) v.findViewById(R.id.imgNoticiaCover);
		ImageView imgNoticiaPlay = (ImageView) v.findViewById(R.id.imgNoticiaPlay);
        TextView txtNoticiaTitle = (TextView) v.findViewById(R.id.txtNoticiaTitle);
        TextView txtNoticiaDate = (TextView) v.findViewById(R.id.txtNoticiaDate);

        LinearLayout llItemNoticiaText = (LinearLayout) v.findViewById(R.id.llItemNoticiaText);

        LinearLayout llVideoText = (LinearLayout) v.findViewById(R.id.llVideoText);
        FrameLayout frameImagesLayout = (FrameLayout) v.findViewById(R.id.frameImagesLayout);
        TextView txtNoticiaDateVideo = (TextView) v.findViewById(R.id.txtNoticiaDateVideo);
        TextView txtNoticiaTitleVideo = (TextView) v.findViewById(R.id.txtNoticiaTitleVideo);

		return new ViewHolder(v, imgNoticiaCover,imgNoticiaPlay, txtNoticiaTitle, txtNoticiaDate, frameImagesLayout, llItemNoticiaText, llVideoText, txtNoticiaDateVideo, txtNoticiaTitleVideo);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Holders are recycled, so each branch resets the visibility, margins, colors, title size
		// and click listener left by the previous post.
		final BlogPost post = posts.get(position);

		holder.llItemNoticiaText.setVisibility(View.VISIBLE);
        // The semi-transparent background is restored on each bind because the text-only branch
        // replaces it with a transparent color.
        holder.llItemNoticiaText.setBackground(activity.getResources().getDrawable(R.drawable.text_back_transparency));

		holder.txtNoticiaTitle.setText(post.getTitle());
		holder.txtNoticiaDate.setText(sdf.format(post.getCreatedDate()));

		// A cover counts as present only when both the photo object and its URL are non-null; an
		// empty URL string still takes this branch.
		if (post.getCoverPhoto() != null && post.getCoverPhoto().getUrl() != null) {
            Glide.with(activity).load(post.getCoverPhoto().getUrl()).apply(RequestOptions.centerCropTransform()).into(holder.imgNoticiaCover);
            holder.imgNoticiaCover.setVisibility(View.VISIBLE);

            final String videoUrl = post.getVideoUrl();

            // Margins are in pixels. Zero here undoes the 40px top and bottom margins that a
            // text-only bind may have set on this recycled holder.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.llItemNoticiaText.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.llItemNoticiaText.setLayoutParams(layoutParams);

            // Back to item_noticia's title size, which a text-only bind may have raised to 20sp.
            holder.txtNoticiaTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.txtNoticiaTitle.setTextColor(whiteTextColor);
            holder.txtNoticiaDate.setTextColor(whiteTextColor);

            // A null or empty video URL both mean a plain cover card, which opens the post in
            // NoticiaActivity.
            if (videoUrl == null || "".equals(videoUrl)) {
                holder.frameImagesLayout.setVisibility(View.VISIBLE);
                holder.llVideoText.setVisibility(View.GONE);
                holder.imgNoticiaPlay.setVisibility(View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(activity, NoticiaActivity.class);
                        i.putExtra(NoticiaActivity.EXTRA_POST, post);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The scene transition bundle needs API 21; NoticiaActivity requests
                        // content transitions so that it can play.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            activity.startActivity(i, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                        } else {
                            activity.startActivity(i);
                        }
                    }
                });
            }
            else {
                // Video cards hide the overlaid text block and show the separate video caption and
                // play icon instead, filling that caption with the same title and date.
                holder.llVideoText.setVisibility(View.VISIBLE);
                holder.llItemNoticiaText.setVisibility(View.GONE);

                holder.txtNoticiaTitleVideo.setText(post.getTitle());
                holder.txtNoticiaDateVideo.setText(sdf.format(post.getCreatedDate()));


                holder.frameImagesLayout.setVisibility(View.VISIBLE);
                holder.imgNoticiaPlay.setVisibility(View.VISIBLE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = videoUrl;
                        if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + url;
				        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        				activity.startActivity(browserIntent);
                    }
                });
            }
		}
		else {
			holder.imgNoticiaCover.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.llItemNoticiaText.getLayoutParams();
            // Text-only cards get 40px above and below, no background, and a larger 20sp dark
            // title in place of the overlay style.
            layoutParams.setMargins(0, 40, 0, 40);
            holder.llItemNoticiaText.setLayoutParams(layoutParams);
            holder.llItemNoticiaText.setBackgroundColor(Color.TRANSPARENT);

            holder.txtNoticiaTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            holder.txtNoticiaTitle.setTextColor(darkTextColor);
            holder.txtNoticiaDate.setTextColor(dateTextColor);

            // Hiding the image frame collapses the card to its text. The video caption and play
            // icon are hidden in case this holder last showed a video post.
            holder.frameImagesLayout.setVisibility(View.GONE);
            holder.llVideoText.setVisibility(View.GONE);
            holder.imgNoticiaPlay.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, NoticiaActivity.class);
                    i.putExtra(NoticiaActivity.EXTRA_POST, post);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.startActivity(i, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                    } else {
                        activity.startActivity(i);
                    }
                }
            });
		}
		
	}

	@Override
	public int getItemCount() {
		// Returns zero for a null list, so RecyclerView never calls onBindViewHolder when there is
		// no data.
		return posts != null ? posts.size() : 0;
	}
	
	/**
	 * Holds direct references to a card's views so binding does no lookups; view and itemView
	 * refer to the same root.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ImageView imgNoticiaCover;
		public ImageView imgNoticiaPlay;
		public TextView txtNoticiaTitle;
		public TextView txtNoticiaDate;
        public FrameLayout frameImagesLayout;
        public LinearLayout llItemNoticiaText;
        public LinearLayout llVideoText;
        public View view;
        public TextView txtNoticiaDateVideo;
        public TextView txtNoticiaTitleVideo;
		public ViewHolder(View itemView, ImageView imgNoticiaCover, ImageView imgNoticiaPlay, TextView txtNoticiaTitle, TextView txtNoticiaDate, FrameLayout frameImagesLayout, LinearLayout llItemNoticiaText, LinearLayout llVideoText, TextView txtNoticiaDateVideo, TextView txtNoticiaTitleVideo) {
            super(itemView);
            this.imgNoticiaCover = imgNoticiaCover;
            this.imgNoticiaPlay = imgNoticiaPlay;
            this.txtNoticiaTitle = txtNoticiaTitle;
            this.txtNoticiaDate = txtNoticiaDate;
            this.frameImagesLayout = frameImagesLayout;
            this.llItemNoticiaText = llItemNoticiaText;
            this.llVideoText = llVideoText;
            this.view = itemView;
            this.txtNoticiaDateVideo = txtNoticiaDateVideo;
            this.txtNoticiaTitleVideo = txtNoticiaTitleVideo;
        }
    }
    
}
