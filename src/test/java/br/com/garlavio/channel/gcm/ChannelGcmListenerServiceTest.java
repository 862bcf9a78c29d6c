/*
 * Delivers push messages to ChannelGcmListenerService by starting it with an intent whose extras
 * are the message data, which GcmListenerService passes on to onMessageReceived. It then reads
 * back the notifications held by Robolectric's notification manager. A message naming a known post
 * is shown under that post's id and opens NoticiaActivity with the post. A missing, unknown or
 * non-numeric id gets notification 0, which opens the feed, and a message without text shows
 * nothing.
 */
package br.com.garlavio.channel.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import br.com.garlavio.channel.NewsServerTestCase;
import br.com.garlavio.channel.R;
import br.com.garlavio.channel.activity.MainActivity;
import br.com.garlavio.channel.activity.NoticiaActivity;
import br.com.garlavio.channel.entity.BlogPost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Push messages, delivered to the service as the GCM stand-in delivers them.
 */
public class ChannelGcmListenerServiceTest extends NewsServerTestCase {

    /**
     * Built for each test instance, after Robolectric has created that test's application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    private void deliver(String noticia, String postId) {
        Intent message = new Intent(app, ChannelGcmListenerService.class);
        message.putExtra("NOTICIA", noticia);
        message.putExtra("POST_ID", postId);
        Robolectric.buildService(ChannelGcmListenerService.class, message).create().startCommand(0, 1);
    }

    /**
     * Polls the main looper until the notification with this id exists, then returns the intent
     * saved in its PendingIntent.
     */
    private Intent opens(int id) {
        idleUntil(() -> notifications.getNotification(id) != null);
        return shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent();
    }

    @Test
    public void messageWithAKnownPostOpensIt() {
        deliver("Nova notícia", "3");
        Intent open = opens(3);
        Notification notification = notifications.getNotification(3);

        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("Nova notícia", shadowOf(notification).getContentText());
        assertEquals(NoticiaActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Long.valueOf(3), ((BlogPost) open.getSerializableExtra(NoticiaActivity.EXTRA_POST)).getId());
    }

    @Test
    public void messageWithoutAPostToOpenOpensTheFeed() {
        // "99" is an id the file lacks, null is no id, and "abc" isn't a number; each must open
        // MainActivity under id 0.
        for (String postId : new String[] {"99", null, "abc"}) {
            deliver("Aviso", postId);
            assertEquals(postId, MainActivity.class.getName(), opens(0).getComponent().getClassName());
            // Clears notification 0 so the next round waits for its own notification rather than
            // finding this one.
            manager.cancelAll();
        }
    }

    @Test
    public void messageWithoutTextShowsNothing() {
        deliver(null, "1");
        // Read as soon as the service returns, without running the looper.
        assertEquals(0, notifications.size());
    }

    @Test
    public void twoPostsEachOpenTheirOwn() {
        deliver("Primeira", "1");
        deliver("Segunda", "3");
        // Both are waited for before either is read, to show that each id keeps its own
        // notification and intent.
        idleUntil(() -> notifications.size() == 2);

        assertEquals(Long.valueOf(1), ((BlogPost) opens(1).getSerializableExtra(NoticiaActivity.EXTRA_POST)).getId());
        assertEquals(Long.valueOf(3), ((BlogPost) opens(3).getSerializableExtra(NoticiaActivity.EXTRA_POST)).getId());
    }
}
