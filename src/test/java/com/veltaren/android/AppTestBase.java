/*
 * Shared setup for app-level Robolectric tests. Each test class gets one StubApiServer, whose
 * address goes into the system property the app reads for its API base URL. Tests launch
 * SplashActivity, with or without a deeplink, and use waitFor and next to let the main looper and
 * background work run until the app starts another activity. signIn fills in and submits the login
 * form.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.stubs.StubApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stub API server, from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubApiServer();
        // Set here so getBaseUrl returns the stub's address instead of the built-in one.
        System.setProperty(UdemyAPIConstants.BASE_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static UdemyApplication application() {
        return (UdemyApplication) RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return application().getUserSharedPreferences();
    }

    protected static ActivityController<SplashActivity> start(String deeplink) {
        // A deeplink becomes the intent's data, which SplashActivity reads. setup runs the
        // lifecycle through resume, which posts the splash task.
        Intent intent = deeplink == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** Runs the main looper, letting time pass, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass advances the main looper's clock by 100 ms, running due posts such as the
        // splash delay, then sleeps 10 ms so background requests can finish. After 10,000 ms of
        // real time the assertion fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Waits for the app to start an activity, and brings it up. */
    protected static ActivityController<? extends Activity> next() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each started activity
                // is handed out once.
                started[0] = shadowOf(application()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    protected static void signIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The click runs attemptLogin, whose request then needs waitFor or next to complete.
        login.findViewById(R.id.sign_in_button).performClick();
    }
}
