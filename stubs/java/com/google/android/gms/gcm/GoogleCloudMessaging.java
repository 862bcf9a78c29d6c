package com.google.android.gms.gcm;

/**
 * Stand-in for the GCM client (Google Play services, not served here): the scope of a GCM token.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
