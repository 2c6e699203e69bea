/*
 * Builds a JSON object that describes the device and the app build. It reads the application
 * through getInstance, so the application's onCreate must have run first.
 */
package com.veltaren.android.helper;

import android.content.pm.PackageManager;
import android.os.Build;

import com.veltaren.android.UdemyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHelper {

    public static JSONObject getDeviceParameters(String userId) throws JSONException, PackageManager.NameNotFoundException {
        UdemyApplication application = UdemyApplication.getInstance();
        JSONObject jsonObject = new JSONObject();
        // putOpt leaves the key out when userId is null.
        jsonObject.putOpt("userId", userId);
        jsonObject.put("deviceModel", Build.MODEL);
        jsonObject.put("osVersion", Build.VERSION.RELEASE);
        jsonObject.put("appVersion", application.getPackageManager()
                .getPackageInfo(application.getPackageName(), 0).versionName);
        return jsonObject;
    }
}
