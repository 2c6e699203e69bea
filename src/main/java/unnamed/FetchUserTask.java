/*
 * Loads the signed-in user with the blocking getMe call on a background thread. Then, on the main
 * thread, it stores the user, queues a login event for the saved device token, and opens the
 * deeplink or the main screen.
 */
package unnamed;

import android.os.AsyncTask;

import com.veltaren.android.SplashActivity;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import retrofit.RetrofitError;

/**
 * Fetches the signed-in user, then opens the deeplink or the main screen; the login screen when
 * the user can't be fetched.
 */
public class FetchUserTask extends AsyncTask<Void, Void, User> {
    final SplashStartupTask task;
    final SplashActivity activity;

    public FetchUserTask(SplashStartupTask task, SplashActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    protected User doInBackground(Void... params) {
        try {
            return activity.application.getRestApi().getMe();
        } catch (RetrofitError e) {
            L.e(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(User user) {
        if (user == null) {
            SplashActivity.navigateToLogin(activity);
            return;
        }
        activity.application.setUser(user);
        String deviceToken = activity.application.getUserSharedPreferences().getString(Constants.DEVICE_TOKEN_KEY, null);
        // The saved device token may be null. Registration runs on AsyncTask's shared pool, away
        // from the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                new DeviceTokenRegistrar(activity.application, deviceToken, Constants.UM_EVENT_USER_LOGIN));
        if (activity.hasDeeplink) {
            SplashActivity.navigateToDeeplink(activity);
        } else {
            SplashActivity.navigateToMain(activity);
        }
    }
}
