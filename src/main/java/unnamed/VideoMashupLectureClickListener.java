/*
 * Click handler for a video mashup lecture that shows the lecture title when the stored
 * orientation is landscape and the title background is gone, then shows the controller if one
 * exists.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.VideoMashupLectureFragment;

public class VideoMashupLectureClickListener implements View.OnClickListener {
    final VideoMashupLectureFragment fragment;

    public VideoMashupLectureClickListener(VideoMashupLectureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int orientation = fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.blenders.user.lecture_orientation",
                Configuration.ORIENTATION_PORTRAIT);
        // show title if in landscape and hidden
        if(orientation == Configuration.ORIENTATION_LANDSCAPE && fragment.mLectureActionBarBg.getVisibility() == View.GONE) {
            fragment.showLandscapeLectureTitle();
        }
        // This step does not depend on orientation, so portrait clicks still reveal the
        // controller; a null controller is skipped.
        if(fragment.controller != null) {
            fragment.controller.show();
        }
    }
}
