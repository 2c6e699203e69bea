/*
 * Holds process-wide state: the Retrofit RestApi, the current User, and a static instance for code
 * that has no context. onCreate builds the API client first. It then loads the saved visit and
 * visitor tokens into the request interceptor's static fields, so every request carries them, and
 * starts a new visit when none is saved or the last one is too old. Device-token registration with
 * Google Cloud Messaging runs on its own thread because register blocks.
 */
package com.veltaren.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.veltaren.android.client.RestApi;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.SetupVisitJob;

import org.json.JSONObject;

import retrofit.RestAdapter;
import unnamed.DeviceTokenRegistrar;

public class UdemyApplication extends Application {
    private static UdemyApplication instance;

    public String mLoggedUserEmail;
    private User mUser;
    private RestApi mRestApi;

    public static UdemyApplication getInstance() {
        return instance;
    }

    public static User getUser(UdemyApplication application) {
        return application.mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public RestApi getRestApi() {
        return mRestApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance works for helpers such as AnalyticsHelper.
        instance = this;
        // The endpoint comes from a system property when one is set, which lets tests point the
        // app at a stub server.
        mRestApi = new RestAdapter.Builder()
                .setEndpoint(UdemyAPIConstants.getBaseUrl())
                .setRequestInterceptor(new UdemyAPIRequestInterceptor())
                .build()
                .create(RestApi.class);

        SharedPreferences sharedPref = getUserSharedPreferences();
        UdemyAPIRequestInterceptor.visitToken = sharedPref.getString(Constants.VISIT_TOKEN_KEY, null);
        UdemyAPIRequestInterceptor.visitorToken = sharedPref.getString(Constants.VISITOR_TOKEN_KEY, null);
        // A missing timer parses as 0, so the elapsed time is the whole clock value and exceeds
        // the interval. With VISIT_REFRESH_INTERVAL at 1,800,000 ms, a visit refreshed 1,000,000
        // ms ago is kept and one refreshed 2,000,000 ms ago is replaced.
        long lastRefresh = Long.parseLong(sharedPref.getString(Constants.VISIT_REFRESH_TIMER_KEY, "0"));
        if (UdemyAPIRequestInterceptor.visitToken == null
                || System.currentTimeMillis() - lastRefresh > SetupVisitJob.VISIT_REFRESH_INTERVAL) {
            new SetupVisitJob(this).run();
        }

        final String senderId = getString(R.string.gcm_sender_id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure here, in registration or in DeviceTokenRegistrar, is caught and
                    // logged, and the thread then ends.
                    String deviceToken = GoogleCloudMessaging.getInstance(UdemyApplication.this).register(senderId);
                    new DeviceTokenRegistrar(UdemyApplication.this, deviceToken, Constants.UM_EVENT_DEVICE_TOKEN).run();
                } catch (Exception e) {
                    L.e(e);
                }
            }
        }).start();
    }

    /** The "UserInfo" preferences, where the saved login, deeplink, visit and device token live. */
    public SharedPreferences getUserSharedPreferences() {
        return getSharedPreferences(Constants.USER_INFO_PREF_STR, Context.MODE_PRIVATE);
    }

    public void addToSharedPref(String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns.
        getUserSharedPreferences().edit().putString(key, value).commit();
    }

    public boolean isUfbApp() {
        return getResources().getBoolean(R.bool.is_ufb_app);
    }

    /**
     * Posts a device event to the API and waits for the answer, so call it off the main thread. A
     * failed request throws.
     */
    public static void sendDeviceEvent(UdemyApplication application, String eventName, JSONObject params) {
        application.mRestApi.sendDeviceEvent(eventName, params.toString());
    }
}
