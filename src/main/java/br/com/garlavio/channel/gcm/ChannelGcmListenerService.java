package br.com.garlavio.channel.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import br.com.garlavio.channel.ChannelApplication;
import br.com.garlavio.channel.R;
import br.com.garlavio.channel.activity.MainActivity;
import br.com.garlavio.channel.activity.NoticiaActivity;
import br.com.garlavio.channel.entity.BlogPost;
import br.com.garlavio.channel.service.SyncService;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GcmListenerService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Custom gcm listener that validates and processes gcm messages
 */
public class ChannelGcmListenerService extends GcmListenerService {
    private static final String NOTICIA_KEY = "NOTICIA";
    private static final String POST_ID_KEY = "POST_ID";

    public ChannelGcmListenerService() {
        super();
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, final Bundle data) {
        // A null or non-numeric POST_ID is treated as "no linked post": postId stays 0 and the
        // lookup below is skipped.
        super.onMessageReceived(from, data);
        final String dataString = data.getString(NOTICIA_KEY);

        String postString = data.getString(POST_ID_KEY, null);
        Long postId = 0L;

        if (postString != null) {
            try {
                postId = Long.valueOf(postString);
            } catch (NumberFormatException e) {
                Log.i(getClass().getName(), "POST_ID is not a number: " + postString);
            }
        }


        // only show if string was sent correctly
        if (dataString != null) {
            // This cast requires the application class to be ChannelApplication.
            SyncService syncService = ((ChannelApplication) getApplication()).getSyncService();

            // check if linked post exists (to avoid 404s)
            if (postId != 0L) {
                // The lookup finishes later in a callback. Both outcomes still show the
                // notification; on failure it opens the main screen instead of the post.
                syncService.getBlogPost(postId, new Callback<BlogPost>() {
                    @Override
                    public void success(BlogPost blogPost, Response response) {
                        Log.i(getClass().getName(), "Blog post found!");
                        createNotification(dataString, blogPost);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.i(getClass().getName(), "Blog post not found!");
                        createNotification(dataString, null);
                    }
                });
            }
            else {
                createNotification(dataString, null);
            }
        }
        else {
            Log.i(getClass().getName(), "Received mal formed notification");
        }
    }

    /**
     * Shows a system notification for the gcm message, linking to the relevant post.
     * @param dataString text shown in the notification
     * @param blogPost linked post, or null to open the main screen
     */
    private void createNotification(String dataString, BlogPost blogPost) {
        try {
            String appName = getString(R.string.app_name);
            Intent resultIntent;
            // 0 unless the post has an id, so notifications without a post replace each other.
            // intValue keeps only the low 32 bits, so an id of 4294967297 gives 1.
            int notificationId = 0;

            if (blogPost != null) {
                resultIntent = new Intent(this, NoticiaActivity.class);
                resultIntent.putExtra(NoticiaActivity.EXTRA_POST, blogPost);

                if (blogPost.getId() != null) {
                    notificationId = blogPost.getId().intValue();
                }
            }
            else {
                resultIntent = new Intent(this, MainActivity.class);
            }

            // The notification id is the request code, so each notification keeps its own pending
            // intent; FLAG_UPDATE_CURRENT replaces the extras only of one with the same id.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(appName)
                    .setAutoCancel(true)
                    .setContentText(dataString);


            mBuilder.setContentIntent(resultPendingIntent);

            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Builds the notification and issues it.
            mNotifyMgr.notify(notificationId, mBuilder.build());
        }
        catch (Exception e) {
            // Any failure while building or posting is only reported; no notification is shown.
            Crashlytics.logException(e);
        }
    }
}
