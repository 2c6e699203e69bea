/*
 * Logs errors under one tag; a null message is logged as the text null.
 */
package com.veltaren.android.helper;

import android.util.Log;

public class L {
    private static final String TAG = "App";

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
