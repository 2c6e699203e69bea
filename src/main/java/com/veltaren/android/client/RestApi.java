/*
 * Declares the API calls for Retrofit 1. Methods that take a Callback run asynchronously and
 * report back through it. getMe and sendDeviceEvent block and throw RetrofitError on failure, so
 * they must run off the main thread.
 */
package com.veltaren.android.client;

import com.google.gson.JsonObject;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.dao.model.Visit;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RestApi {
    /** Answers {"token": ...} for a known email and password. */
    @FormUrlEncoded
    @POST("/api-2.0/auth/login")
    void login(@Field("email") String email, @Field("password") String password, Callback<JsonObject> callback);

    @GET("/api-2.0/users/me")
    User getMe();

    @POST("/api-2.0/visits")
    void createVisit(Callback<Visit> callback);

    @FormUrlEncoded
    @POST("/api-2.0/device-events")
    Response sendDeviceEvent(@Field("event") String eventName, @Field("params") String params);

    /**
     * The ids are substituted into the path, so course 12 and lecture 34 request
     * /api-2.0/courses/12/lectures/34.
     */
    @GET("/api-2.0/courses/{courseId}/lectures/{lectureId}")
    void getLecture(@Path("courseId") String courseId, @Path("lectureId") String lectureId, Callback<Lecture> callback);
}
