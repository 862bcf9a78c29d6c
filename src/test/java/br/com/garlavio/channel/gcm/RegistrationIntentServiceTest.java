/*
 * Checks RegistrationIntentService as MainActivity starts it: the intent comes from the services
 * Robolectric recorded as started and is handled directly, and each run waits for the local
 * "registrationComplete" broadcast. A run sends a registerDevice call with the app key, instance
 * id and token, marks the device registered and sets the sentTokenToServer preference, after which
 * MainActivity starts no service. A 404 from the server clears the registered flag, and with no
 * active network no registration call reaches the server and the preference stays false.
 */
package br.com.garlavio.channel.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import br.com.garlavio.channel.ChannelApplication;
import br.com.garlavio.channel.NewsServerTestCase;
import br.com.garlavio.channel.R;
import br.com.garlavio.channel.activity.MainActivity;
import br.com.garlavio.channel.service.LocalSaveService;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The registration that MainActivity starts while the device is not registered.
 */
public class RegistrationIntentServiceTest extends NewsServerTestCase {

    private ChannelApplication app;
    private LocalSaveService saved;
    private boolean completed;

    @Before
    public void listen() {
        app = (ChannelApplication) RuntimeEnvironment.getApplication();
        saved = new LocalSaveService(app);
        // The receiver only sets the flag the runs wait on; it is registered again before each
        // test, on that test's application.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed = true;
            }
        }, new IntentFilter("registrationComplete"));
    }

    /**
     * Opening the feed is what starts the service; getNextStartedService gives null when
     * MainActivity started none.
     */
    private Intent startedByMain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return shadowOf(app).getNextStartedService();
    }

    private void run(Intent start) {
        // onHandleIntent is called directly on the test thread, and the wait then runs the main
        // looper until the completion broadcast arrives.
        Robolectric.buildService(RegistrationIntentService.class, start).create().get().onHandleIntent(start);
        idleUntil(() -> completed);
    }

    private boolean sentTokenToServer() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false);
    }

    /**
     * Counts registerDevice calls in the server's log, which spans the whole class.
     */
    private long registrations() {
        return server.requests().stream().filter(r -> r.startsWith("/appApi/registerDevice")).count();
    }

    @Test
    public void registersTheDeviceOnce() throws IOException {
        run(startedByMain());
        idleUntil(() -> saved.getRegistered());

        String token = app.getRegistrationToken();
        List<String> requests = server.requests();
        // The logged query is raw, so it is decoded before the compare, and characters such as ':'
        // in the token match as written.
        assertEquals("/appApi/registerDevice?appKey=" + app.getString(R.string.app_key) + "&deviceId="
                + InstanceID.getInstance(app).getId() + "&tokenNotification=" + token + "&isAndroid=true",
                URLDecoder.decode(requests.get(requests.size() - 1), "UTF-8"));
        assertTrue(sentTokenToServer());
        // Once the device is registered, opening the feed again starts no service.
        assertNull(startedByMain());
    }

    @Test
    public void refusedRegistrationLeavesTheDeviceUnregistered() {
        restartAppAt(server.url() + "/missing");
        Intent start = startedByMain();
        // As a registration that the server has since forgotten.
        saved.setRegistered(true);
        run(start);
        idleUntil(() -> !saved.getRegistered());
    }

    @Test
    public void withoutNetworkNoTokenIsSent() {
        long before = registrations();
        // With no active network, InstanceID.getToken throws IOException instead of giving a
        // token.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        run(startedByMain());

        assertFalse(sentTokenToServer());
        // Compared with the count taken at the start, so registrations from earlier tests don't
        // count.
        assertEquals(before, registrations());
    }
}
