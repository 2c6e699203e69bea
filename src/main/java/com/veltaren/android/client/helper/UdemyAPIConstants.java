package com.veltaren.android.client.helper;

import com.veltaren.android.helper.Constants;

public class UdemyAPIConstants {
    /** System property that points the app at another API server. */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    public static String bearerToken;

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, Constants.UDEMY_PROD_URL);
    }
}
