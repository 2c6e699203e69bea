/*
 * Click handler for a video lecture that restores the hidden lecture title when the stored
 * orientation is landscape, then shows the fragment's controller.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.VideoLectureFragment;

public class VideoLectureClickListener implements View.OnClickListener{
    final VideoLectureFragment fragment;

    public VideoLectureClickListener(VideoLectureFragment fragment) {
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
        // The controller may be null, in which case only the title step runs; when present it is
        // shown on every click, whatever the orientation.
        if(fragment.controller != null) {
            fragment.controller.show();
        }
    }
}
