/*
 * Reveals the lecture title bar when a touch on the view ends, but only if the user's stored
 * lecture orientation is landscape and the title background is currently gone.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.veltaren.android.lecture.ArticleLectureFragment;

public class ArticleLectureTouchListener implements View.OnTouchListener {
    final ArticleLectureFragment fragment;

    public ArticleLectureTouchListener(ArticleLectureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // A missing preference falls back to portrait, so the title is not forced visible
            // until a landscape value has been stored.
            int orientation = fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.blenders.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT);
            // show title if in landscape and hidden
            if(orientation == Configuration.ORIENTATION_LANDSCAPE && fragment.mLectureActionBarBg.getVisibility() == View.GONE) {
                fragment.showLandscapeLectureTitle();
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs for every action.
            return false;
        }
        return false;
    }
}
