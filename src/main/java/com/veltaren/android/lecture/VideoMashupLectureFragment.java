/*
 * A video lecture that differs only in the click listener it puts on the video.
 */
package com.veltaren.android.lecture;

import android.view.View;

import unnamed.VideoMashupLectureClickListener;

public class VideoMashupLectureFragment extends VideoLectureFragment {

    @Override
    protected View.OnClickListener createClickListener() {
        return new VideoMashupLectureClickListener(this);
    }
}
