package br.com.garlavio.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.garlavio.channel.activity.MainActivity;
import br.com.garlavio.channel.adapter.NewsAdapter;
import br.com.garlavio.channel.gcm.RegistrationIntentService;
import br.com.garlavio.channel.service.LocalSaveService;

import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, run from the README; not one of the tests. Robolectric is the device: the news server
 * stand-in serves the posts file given as -Dposts (default stubs/posts.json), MainActivity opens
 * through the manifest and ChannelApplication, the main looper runs until the feed has loaded,
 * the registration service that the app started runs, and each row of the feed is printed as the
 * adapter binds it: kind, title and date.
 */
public class AppStart extends NewsServerTestCase {

    @BeforeClass
    public static void startServer() throws IOException {
        startServer(new File(System.getProperty("posts", "stubs/posts.json")));
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerNews);
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        idleUntil(() -> adapter.getItemCount() > 0);

        Intent registration = shadowOf(app).getNextStartedService();
        if (registration != null) {
            Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
            idleUntil(() -> new LocalSaveService(app).getRegistered());
            System.out.println("Dispositivo registrado: " + ((ChannelApplication) app).getRegistrationToken());
        }

        NewsAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(holder, i);
            boolean video = holder.imgNoticiaPlay.getVisibility() == View.VISIBLE;
            String kind = video ? "video" : holder.imgNoticiaCover.getVisibility() == View.VISIBLE ? "photo" : "text";
            TextView title = video ? holder.txtNoticiaTitleVideo : holder.txtNoticiaTitle;
            TextView date = video ? holder.txtNoticiaDateVideo : holder.txtNoticiaDate;
            System.out.println(kind + " | " + title.getText() + " | " + date.getText());
        }
    }
}
