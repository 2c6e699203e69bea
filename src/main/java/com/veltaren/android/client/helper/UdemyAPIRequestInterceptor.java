/*
 * Turns the shared static tokens, which the application loads at start, into headers for each
 * request.
 */
package com.veltaren.android.client.helper;

import com.veltaren.android.helper.Constants;

import retrofit.RequestInterceptor;

/**
 * Adds the bearer token and the visit and visitor cookies to every API request.
 */
public class UdemyAPIRequestInterceptor implements RequestInterceptor {
    public static String visitToken;
    public static String visitorToken;

    @Override
    public void intercept(RequestFacade request) {
        if (UdemyAPIConstants.bearerToken != null) {
            request.addHeader("Authorization", "Bearer " + UdemyAPIConstants.bearerToken);
        }
        // The two cookies are joined with "; " only when both exist. Tokens a and b give
        // visit-cookie=a; visitor-cookie=b. A lone visitor token gives visitor-cookie=b, and no
        // tokens means no Cookie header is sent.
        StringBuilder cookie = new StringBuilder();
        if (visitToken != null) {
            cookie.append(Constants.UDEMY_VISIT_COOKIE_VALUE).append('=').append(visitToken);
        }
        if (visitorToken != null) {
            cookie.append(cookie.length() > 0 ? "; " : "").append(Constants.UDEMY_VISITOR_COOKIE_VALUE).append('=').append(visitorToken);
        }
        if (cookie.length() > 0) {
            request.addHeader("Cookie", cookie.toString());
        }
    }
}
