/*
 * Routes the app at launch. It saves any lecture deeplink from the launching URI into the user
 * preferences, then runs SplashStartupTask after a delay. The static navigateTo methods open the
 * lecture, login or main screen and close the splash. Because the deeplink sits in preferences, it
 * stays pending across launches until navigateToDeeplink reads and clears it. mVisible tracks
 * whether the activity is between onResume and onPause.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.veltaren.android.helper.Constants;
import com.veltaren.android.lecture.LectureActivity;

import unnamed.SplashStartupTask;

public class SplashActivity extends Activity {
    /** Query parameter of a deeplink that names the lecture to open. */
    public static final String LECTURE_ID_PARAMETER = "lectureId";

    public UdemyApplication application;
    public boolean hasDeeplink;
    private boolean mVisible;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        setContentView(name);
        application = (UdemyApplication) getApplication();

        SharedPreferences sharedPref = application.getUserSharedPreferences();
        Uri data = getIntent().getData();
        // A URI counts as a deeplink only when it carries a lectureId. The course id comes from
        // the parameter named by NOTIFICATION_COURSE_ID. The login flag is true only for the text
        // true in any case, and false when the parameter is absent.
        if (data != null && data.getQueryParameter(LECTURE_ID_PARAMETER) != null) {
            sharedPref.edit()
                    .putString(Constants.DL_COURSE_ID_PARAMETER, data.getQueryParameter(Constants.NOTIFICATION_COURSE_ID))
                    .putString(Constants.DL_LECTURE_ID, data.getQueryParameter(LECTURE_ID_PARAMETER))
                    .putBoolean(Constants.DL_NEEDS_LOGGED_IN_USER,
                            Boolean.parseBoolean(data.getQueryParameter(Constants.NOTIFICATION_NEEDS_LOGGED_IN_USER_KEY)))
                    .commit();
        }
        // Reads the stored key, not the URI, so a deeplink saved by an earlier launch and not yet
        // opened still counts.
        hasDeeplink = sharedPref.contains(Constants.DL_LECTURE_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVisible = true;
        // A pending deeplink selects the deeplink timeout constant instead of the normal one.
        mHandler.postDelayed(new SplashStartupTask(this),
                hasDeeplink ? Constants.SPLASH_SCREEN_TIME_OUT_DEEPLINK : Constants.SPLASH_SCREEN_TIME_OUT);
    }

    @Override
    protected void onPause() {
        mVisible = false;
        super.onPause();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public static void navigateToDeeplink(SplashActivity activity) {
        SharedPreferences sharedPref = activity.application.getUserSharedPreferences();
        // Both ids are copied into the intent before the keys are removed below.
        Intent intent = new Intent(activity, LectureActivity.class)
                .putExtra(Constants.DL_COURSE_ID_PARAMETER, sharedPref.getString(Constants.DL_COURSE_ID_PARAMETER, null))
                .putExtra(Constants.DL_LECTURE_ID, sharedPref.getString(Constants.DL_LECTURE_ID, null));
        // Clearing all three keys makes the next launch without a URI see hasDeeplink as false.
        sharedPref.edit()
                .remove(Constants.DL_COURSE_ID_PARAMETER)
                .remove(Constants.DL_LECTURE_ID)
                .remove(Constants.DL_NEEDS_LOGGED_IN_USER)
                .commit();
        activity.startActivity(intent);
        activity.finish();
    }

    public static void navigateToLogin(SplashActivity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    public static void navigateToMain(SplashActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
