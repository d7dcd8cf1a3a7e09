/*
 * A Retrofit interface for the profile photo upload, answering with a UserPhoto through an RxJava
 * Observable.
 */
package com.belsavex.ichoicespo2.server.retrofit_service;

import com.belsavex.ichoicespo2.entity.UserPhoto;

import okhttp3.RequestBody;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The path is relative to the Retrofit base URL, and the Observable makes the request only once it
 * is subscribed.
 */
public interface UpLoadUserPhotoService {
    /**
     * Sends the RequestBody as given, with its own content type rather than form encoding.
     */
    @POST("Account/UpdateAvatar")
    Observable<UserPhoto> upLoadUserPhoto(@Body RequestBody body);
}
