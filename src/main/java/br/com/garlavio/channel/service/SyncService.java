package br.com.garlavio.channel.service;

import br.com.garlavio.channel.ChannelApplication;
import br.com.garlavio.channel.R;
import br.com.garlavio.channel.entity.BlogPost;
import br.com.garlavio.channel.entity.Device;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;

/**
 * Sync manager, two main functions:
 * 1. Getting list of content
 * 2. Pushing device information to server
 */
public class SyncService {
    /**
     * Page size used for every list request.
     */
    private static int MAX_PER_QUERY = 25;
    private ChannelServiceInterface webServices;
    private ChannelApplication application;
    private String appKey;
    private LocalSaveService localSaveService;

    public SyncService(ChannelApplication application) {
        // The system property "channel.servicesUrl" points the app at another server.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("channel.servicesUrl", "https://api.example/appApi"))
                .build();

        this.application = application;
        this.webServices = restAdapter.create(ChannelServiceInterface.class);
        this.localSaveService = new LocalSaveService(application);
        // The app key comes from resources and is sent with every request.
        this.appKey = this.application.getString(R.string.app_key);
    }

    /**
     * Get list of blog posts
     * @param offset offset of the first post, starts at zero
     * @param callback
     */
    public void getBlogPostList(int offset, Callback<List<BlogPost>> callback) {
        // The offset is passed through unchanged. Callers pass an item offset, e.g.
        // 0, 25, 50; passing 2 makes the server return posts starting at offset 2.
        webServices.getBlogPostList(appKey, String.valueOf(offset), String.valueOf(MAX_PER_QUERY), callback);
    }

    /**
     * Get blog post from its id
     *
     * @param id
     * @param callback
     */
    public void getBlogPost(Long id, Callback<BlogPost> callback) {
        webServices.getBlogPost(appKey, id, callback);
    }

    /**
     *
     * @param id an internal unique Id for this device
     * @param token gcm token
     * @param callback
     */
    public void registerDevice(String id, String token, Callback<Device> callback) {
        // isAndroid is always sent as true.
        webServices.registerDevice(appKey, id, token, Boolean.TRUE, callback);
    }

    /**
     * Mark the device as saved in the server
     * @param saved
     */
    public void setDeviceSaved(boolean saved) {
        localSaveService.setRegistered(saved);
    }
}
