/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package br.com.garlavio.channel;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="br.com.garlavio.channel.permission.C2D_MESSAGE";
    }
}
