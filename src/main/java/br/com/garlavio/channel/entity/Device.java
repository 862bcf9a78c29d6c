package br.com.garlavio.channel.entity;

/**
 * The server's answer to a device registration. The app reads none of it.
 */
public class Device {
}
