/*
 * Sets up process-wide state when the app starts: crash reporting through Fabric with Crashlytics,
 * one SyncService built with this Application as its context, and a default Calligraphy font
 * chosen by build flavor. Activities reach the shared SyncService and the registration token
 * through the getters, since one Application instance lives for the whole process.
 */
package br.com.garlavio.channel;

import android.app.Application;
import android.util.Log;

import br.com.garlavio.channel.service.SyncService;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ChannelApplication extends Application {
	
	public static final String SERVICES_URL = "http://news-channel.example/appApi";
	
	private SyncService service;
	private String registrationToken;
	
	
	@Override
	public void onCreate() {
	    super.onCreate();
        Fabric.with(this, new Crashlytics());
        service = new SyncService(this);
        // Only these two flavors get a default font; any other flavor skips initDefault. Both read
        // the font path from the fontPath attribute.
        if (BuildConfig.FLAVOR.equals("tessmann")) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/columbia_serial_extrabold_regular.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        }
        else if (BuildConfig.FLAVOR.equals("fecomerciors")) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/praxis_com_regular.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        }
	}

	public SyncService getSyncService() {
		return service;
	}
	
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("Application", "onLowMemory");
    }

	public String getRegistrationToken() {
		return registrationToken;
	}

	public void setRegistrationToken(String registrationToken) {
		this.registrationToken = registrationToken;
	}
	
}
