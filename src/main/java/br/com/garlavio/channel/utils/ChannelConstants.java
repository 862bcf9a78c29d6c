package br.com.garlavio.channel.utils;

/**
 * Util class for all app constants
 */
public class ChannelConstants {
    // content variables
    public static final String EXTRA_POST_ID = "POST_ID";
}
