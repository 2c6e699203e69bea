/*
 * Opens lectures through deeplinks and checks the fragment, title and content that each asset type
 * shows, and how the title bar reacts to orientation and taps. open starts the app with a
 * lecture's deeplink and polls until content finds a view, so tests run once the lecture has
 * loaded from the stub server. content pulls the tappable view from R.id.lecture_content, and tap
 * sends it a touch or a click. Per the table below, lectures 11 to 14 are article, PDF, video and
 * mashup, and 99 is unknown to the stub.
 */
package com.veltaren.android.lecture;

import android.app.Activity;
import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltaren.android.AppTestBase;
import com.veltaren.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LectureScreensTest extends AppTestBase {

    /** Opens the lecture through its deeplink and waits for its content. */
    private static ActivityController<? extends Activity> open(int lectureId) throws Exception {
        start("https://www.veltaren.com/deeplink?courseId=5&lectureId=" + lectureId);
        final ActivityController<? extends Activity> controller = next();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // content stays null until the fragment, its view and a child of lecture_content
                // all exist.
                return content(controller) != null;
            }
        });
        return controller;
    }

    private static LectureFragment fragment(ActivityController<? extends Activity> controller) {
        return (LectureFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The view that a tap goes to: the page image of a PDF, else the article or the video. */
    private static View content(ActivityController<? extends Activity> controller) {
        LectureFragment fragment = fragment(controller);
        if (fragment == null || fragment.getView() == null) {
            return null;
        }
        View view = ((ViewGroup) fragment.getView().findViewById(R.id.lecture_content)).getChildAt(0);
        // A PDF's first child holds a group whose own first child is the page image; other types
        // use the first child as it is.
        return fragment instanceof PDFLectureFragment ? ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(0) : view;
    }

    private static void tap(View view) {
        if (view instanceof WebView) {
            // A WebView gets a bare ACTION_UP at (1, 1) with zero times and no meta state; other
            // views get a click.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        } else {
            view.performClick();
        }
    }

    @Test
    public void eachAssetTypeShowsInItsFragment() throws Exception {
        Object[][] lectures = {{11, ArticleLectureFragment.class, "Notes on the Engine"},
                {12, PDFLectureFragment.class, "Tables of Numbers"},
                {13, VideoLectureFragment.class, "Punched Cards"},
                {14, VideoMashupLectureFragment.class, "Cards and Slides"}};
        for (Object[] lecture : lectures) {
            ActivityController<? extends Activity> controller = open((Integer) lecture[0]);
            Fragment fragment = fragment(controller);
            assertEquals(lecture[1], fragment.getClass());
            assertEquals(lecture[2], ((TextView) fragment.getView().findViewById(R.id.lecture_title)).getText().toString());
        }
        // The article is opened again to check the HTML handed to loadDataWithBaseURL.
        WebView article = (WebView) content(open(11));
        assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("algebraic patterns"));
    }

    @Test
    public void landscapeHidesTitleAndTapBringsItBack() throws Exception {
        for (int lectureId = 11; lectureId <= 14; lectureId++) {
            // Reset to portrait on each pass, since the pass before it ends in landscape.
            RuntimeEnvironment.setQualifiers("+port");
            ActivityController<? extends Activity> controller = open(lectureId);
            LectureFragment fragment = fragment(controller);
            assertEquals(View.VISIBLE, fragment.mLectureActionBarBg.getVisibility());
            RuntimeEnvironment.setQualifiers("+land");
            // The test keeps the fragment it held before the change, so that fragment's views must
            // follow the new orientation.
            controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            assertEquals(View.GONE, fragment.mLectureActionBarBg.getVisibility());
            tap(content(controller));
            assertEquals(View.VISIBLE, fragment.mLectureActionBarBg.getVisibility());
            if (fragment instanceof VideoLectureFragment) {
                // For video, a tap also shows the media controller.
                assertTrue(((VideoLectureFragment) fragment).controller.isShowing());
            }
        }
    }

    @Test
    public void portraitTapLeavesTitleAsItIs() throws Exception {
        ActivityController<? extends Activity> controller = open(13);
        VideoLectureFragment fragment = (VideoLectureFragment) fragment(controller);
        // Hidden by hand in portrait: a tap there must leave it hidden yet still show the
        // controller.
        fragment.mLectureActionBarBg.setVisibility(View.GONE);
        tap(content(controller));
        assertEquals(View.GONE, fragment.mLectureActionBarBg.getVisibility());
        assertTrue(fragment.controller.isShowing());
    }

    @Test
    public void unknownLectureShowsMessage() throws Exception {
        // The stub answers 404 for a lecture id missing from its data.
        start("https://www.veltaren.com/deeplink?courseId=5&lectureId=99");
        final Activity activity = next().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0;
            }
        });
        TextView message = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.error_lecture_not_loaded), message.getText().toString());
        // The activity stays open with the message instead of closing.
        assertFalse(activity.isFinishing());
    }
}
