/*
 * Drives the app from launch through sign-in and deeplinks against the stub API server, checking
 * which activity each step starts. start takes null or a deeplink URL, and next hands back the
 * started activities in order. A sign-in leads from LoginActivity through SplashActivity to
 * MainActivity or to the linked LectureActivity. Other tests cover empty fields, a refused
 * password, an unknown saved token and a splash screen that is paused before it navigates.
 */
package com.veltaren.android;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltaren.android.helper.Constants;
import com.veltaren.android.lecture.LectureActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndRouteTest extends AppTestBase {
    /**
     * courseId 5 and lectureId 11 come back as the "5" and "11" extras of the lecture's intent.
     */
    private static final String LECTURE_LINK = "https://www.veltaren.com/deeplink?courseId=5&lectureId=11";

    @Test
    public void signInLandsOnMainScreenWithUsersName() throws Exception {
        start(null);
        Activity login = next().get();
        assertTrue(login instanceof LoginActivity);
        signIn(login, "ada@example.com", "engine42");
        assertTrue(next().get() instanceof SplashActivity);
        Activity main = next().get();
        assertTrue(main instanceof MainActivity);
        TextView name = (TextView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Ada Byron", name.getText().toString());
    }

    @Test
    public void emptyFieldShowsErrorAndSendsNothing() throws Exception {
        start(null);
        Activity login = next().get();
        // Cleared after the login screen is up, so only requests caused by the empty-field
        // attempts are checked.
        server.requests.clear();
        signIn(login, "", "engine42");
        assertTrue(((EditText) login.findViewById(R.id.email)).getError() != null);
        signIn(login, "ada@example.com", "");
        assertTrue(((EditText) login.findViewById(R.id.password)).getError() != null);
        // Lets queued main-thread work run for a simulated second before checking that no login
        // request reached the server.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(server.requests.toString().contains("/auth/login"));
    }

    @Test
    public void refusedSignInShowsMessageAndStays() throws Exception {
        start(null);
        final Activity login = next().get();
        signIn(login, "ada@example.com", "wrong");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(login.getString(R.string.error_sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(prefs().contains(Constants.BEARER_TOKEN));
    }

    @Test
    public void unknownSavedTokenGoesToLogin() throws Exception {
        // The stub knows only the tokens it issued at login, so it answers /users/me with 401 for
        // this one.
        prefs().edit().putString(Constants.BEARER_TOKEN, "expired").commit();
        start(null);
        assertTrue(next().get() instanceof LoginActivity);
    }

    @Test
    public void deeplinkNeedingSignedInUserOpensLectureAfterLogin() throws Exception {
        start(LECTURE_LINK + "&needsLoggedInUser=true");
        Activity login = next().get();
        assertTrue(login instanceof LoginActivity);
        signIn(login, "ada@example.com", "engine42");
        // Skips the splash screen that comes between login and the lecture.
        next();
        Activity lecture = next().get();
        assertTrue(lecture instanceof LectureActivity);
        assertEquals("11", lecture.getIntent().getStringExtra(Constants.DL_LECTURE_ID));
        assertFalse(prefs().contains(Constants.DL_LECTURE_ID));
    }

    @Test
    public void deeplinkOpensLectureDirectly() throws Exception {
        start(LECTURE_LINK);
        // Without needsLoggedInUser and with no saved token, the lecture is the first activity
        // started, with no login.
        Activity lecture = next().get();
        assertTrue(lecture instanceof LectureActivity);
        assertEquals("5", lecture.getIntent().getStringExtra(Constants.DL_COURSE_ID_PARAMETER));
    }

    @Test
    public void splashNoLongerVisibleDoesNotNavigate() {
        ActivityController<SplashActivity> splash = start(null);
        splash.pause();
        // Twice the splash time-out, so the splash timer would have fired by then; pausing first
        // must keep it from navigating.
        shadowOf(Looper.getMainLooper()).idleFor(Constants.SPLASH_SCREEN_TIME_OUT * 2, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(application()).getNextStartedActivity());
    }
}
