/*
 * Plays a video lecture from the asset URL in a VideoView with media controls. The click listener
 * comes from createClickListener, so a subclass can swap it without changing the rest.
 */
package com.veltaren.android.lecture;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.veltaren.android.dao.model.Lecture;

import unnamed.VideoLectureClickListener;

public class VideoLectureFragment extends LectureFragment {
    public MediaController controller;

    @Override
    protected View createContentView(Lecture lecture) {
        VideoView videoView = new VideoView(getActivity());
        controller = new MediaController(getActivity());
        controller.setMediaPlayer(videoView);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(lecture.getAsset().getUrl()));
        videoView.setOnClickListener(createClickListener());
        // start is called before the view is shown; playback begins once the video is prepared.
        videoView.start();
        return videoView;
    }

    protected View.OnClickListener createClickListener() {
        return new VideoLectureClickListener(this);
    }
}
