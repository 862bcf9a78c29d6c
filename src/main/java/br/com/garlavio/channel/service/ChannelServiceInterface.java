/*
 * Describes the server's HTTP API for Retrofit: each method becomes a GET request whose arguments
 * are sent as query parameters, and results arrive asynchronously through the Callback instead of
 * a return value.
 */
package br.com.garlavio.channel.service;

import br.com.garlavio.channel.entity.BlogPost;
import br.com.garlavio.channel.entity.Device;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Template for Channel services
 */
public interface ChannelServiceInterface {

    /**
     * Offset and max travel as strings, so callers format the numbers.
     */
    @GET("/getBlogPostList")
    void getBlogPostList(@Query("appKey") String appKey, @Query("offset") String offset,
                         @Query("max") String max, Callback<List<BlogPost>> callback);


    @GET("/getBlogPost")
    void getBlogPost(@Query("appKey") String appKey, @Query("id") Long id, Callback<BlogPost> callback);


    @GET("/registerDevice")
    void registerDevice(@Query("appKey") String appKey, @Query("deviceId") String deviceId,
                        @Query("tokenNotification") String tokenNotification,
                        @Query("isAndroid") Boolean isAndroid,
                        Callback<Device> callback);
}
