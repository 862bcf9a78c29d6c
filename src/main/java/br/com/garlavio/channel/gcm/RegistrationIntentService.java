/*
 * Obtains an instance-ID token for the project id resource, keeps it on the application and passes
 * the instance id and token to SyncService for server registration. It then writes the
 * "sentTokenToServer" preference and broadcasts "registrationComplete" through
 * LocalBroadcastManager, so receivers learn the attempt finished whether or not the token fetch
 * succeeded.
 */
package br.com.garlavio.channel.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import br.com.garlavio.channel.ChannelApplication;
import br.com.garlavio.channel.R;
import br.com.garlavio.channel.entity.Device;
import br.com.garlavio.channel.service.SyncService;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationIntentService  extends IntentService {

    private ChannelApplication app;

    public RegistrationIntentService() {
        super("Garlavio-Channel-RegistrationService");
    }

    public RegistrationIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // Set before sendRegistrationToServer, which reads this field to reach the
            // SyncService.
            app = (ChannelApplication) getApplication();
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.project_id),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            app.setRegistrationToken(token);

            // send to webServer
            sendRegistrationToServer(instanceID.getId(), token);

            // Written as soon as the request is queued, before the server answers; the server's
            // reply is recorded separately through SyncService.setDeviceSaved.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();

        } catch (IOException e) {
            Log.d(getClass().getName(), "Failed to complete token refresh", e);
            // Fetching the token failed, so mark it as not sent.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // Sent on both the success and IOException paths, so listeners should read the preference
        // to learn the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Returns at once; the callback runs later and stores the server's answer as the device-saved
     * flag.
     */
    private void sendRegistrationToServer(String id, String token) {
        final SyncService syncService = app.getSyncService();
        syncService.registerDevice(id, token, new Callback<Device>() {
            @Override
            public void success(Device device, Response response) {
                Log.d(getClass().getName(), "Success when registering device token");
                syncService.setDeviceSaved(true);
            }

            @Override
            public void failure(RetrofitError error) {
                syncService.setDeviceSaved(false);
                Log.d(getClass().getName(), "Failed to register device token");
            }
        });
    }
}
