package br.com.garlavio.channel.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A news post as the server sends it. Serializable, since it travels in intent extras.
 */
public class BlogPost implements Serializable {

    private Long id;
    private String title;
    private String postContent;
    private String videoUrl;
    private Date createdDate;
    private CoverPhoto coverPhoto;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public CoverPhoto getCoverPhoto() {
        return coverPhoto;
    }
}
