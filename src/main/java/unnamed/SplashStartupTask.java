/*
 * Decides the splash screen's next step. With a stored bearer token it restores the token and the
 * logged-in email into shared fields and starts fetching the user; otherwise it clears both and
 * routes to either the deeplink or the login screen.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;

public class SplashStartupTask implements Runnable {
    final SplashActivity activity;

    public SplashStartupTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only continue while the activity is still visible.
        if (activity.isVisible()) {
            SharedPreferences sharedPref = UdemyApplication.getInstance()
                    .getSharedPreferences("UserInfo",
                            Context.MODE_PRIVATE);
            // The key's presence alone picks the branch; the token and email are set before the
            // fetch task is started.
            if (sharedPref.contains("com.veltaren.android.sa.blenders.user.bearer_token")) {
                UdemyAPIConstants.bearerToken = sharedPref.getString("com.veltaren.android.sa.blenders.user.bearer_token", null);
                activity.application.mLoggedUserEmail = sharedPref.getString("com.veltaren.android.sa.blenders.user.logged_in_user_email", null);

                // fetch the User
                new FetchUserTask(this, activity).execute();
            } else {
                // reset everything
                UdemyAPIConstants.bearerToken = null;
                activity.application.mLoggedUserEmail = null;
                // Worked case: with a deeplink, the "deeplink_needs_logged_in_user" flag absent
                // (read as false) and isUfbApp returning false, the user goes straight to the
                // deeplink; setting that flag or isUfbApp returning true sends them to login
                // instead.
                if (activity.hasDeeplink && !sharedPref
                        .getBoolean("deeplink_needs_logged_in_user", false)
                        && !activity.application.isUfbApp()) {
                    SplashActivity.navigateToDeeplink(activity);
                } else {
                    SplashActivity.navigateToLogin(activity);
                }
            }
        }
    }
}
