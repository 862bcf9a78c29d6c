package br.com.garlavio.channel.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

/**
 * Service to manage local data storage
 *
 * Currently only a boolean operator (registered) to know if the 
 * device was already registered in the server side
 */
public class LocalSaveService {
    /**
     * This is a separate preferences file from the default one that holds "sentTokenToServer", so
     * the two flags can disagree.
     */
    private static final String PREFS_NAME = "PREFS_CHANNEL";
    private static final String REGISTERED = "REG";
    private Context ctx;
    private Gson gson;

    /**
     * Creates a save service accessible from the context received
     * @param ctx Interface to global information about an application environment.
     */
    public LocalSaveService(Context ctx) {
        this.ctx = ctx;
        gson = new Gson();
    }

    /**
     *
     * @return true if the user is already registered in the server side
     */
    public boolean getRegistered() {
        // Any read failure is reported as "not registered".
        boolean registered = false;
        try {
            registered = getSharedPrefs().getBoolean(REGISTERED, false);
        }
        catch (Exception e){
            Log.e("LocalShare", "unable to load from memory");
            e.printStackTrace();
        }

        return registered;
    }

    /**
     * Get the shared preferences (currently only one)
     */
    private SharedPreferences getSharedPrefs() {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Save registered status to local settings
     * @param registered registered status to store
     */
    public void setRegistered(boolean registered) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putBoolean(REGISTERED, registered);
        // apply writes to disk asynchronously. The new value is visible to reads right away.
        editor.apply();
    }
}
