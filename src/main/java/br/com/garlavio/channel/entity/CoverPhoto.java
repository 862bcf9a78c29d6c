package br.com.garlavio.channel.entity;

import java.io.Serializable;

/**
 * The cover image of a post.
 */
public class CoverPhoto implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
