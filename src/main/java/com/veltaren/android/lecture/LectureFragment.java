/*
 * Builds the common lecture layout, a title bar above a content frame, and asks each subclass for
 * the content through createContentView. The title bar follows the orientation. On creation and on
 * each configuration change, the orientation is written to preferences and the bar is hidden in
 * landscape. showLandscapeLectureTitle brings the bar back for three seconds.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.helper.Constants;

/**
 * What the lecture fragments share: the title bar, which is hidden in landscape, and the stored
 * orientation that their listeners read.
 */
public abstract class LectureFragment extends Fragment {
    public static final String ARG_LECTURE = "lecture";
    /** How long a title brought back in landscape stays shown. */
    private static final long LANDSCAPE_TITLE_TIME_OUT = 3000;

    public View mLectureActionBarBg;
    private final Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold a Lecture under ARG_LECTURE, as LectureActivity sets it.
        Lecture lecture = (Lecture) getArguments().getSerializable(ARG_LECTURE);
        View view = inflater.inflate(R.layout.fragment_lecture, container, false);
        mLectureActionBarBg = view.findViewById(R.id.lecture_action_bar_bg);
        ((TextView) view.findViewById(R.id.lecture_title)).setText(lecture.getTitle());
        ((FrameLayout) view.findViewById(R.id.lecture_content)).addView(createContentView(lecture));
        // Runs after mLectureActionBarBg is found, since updateOrientation changes that view's
        // visibility.
        updateOrientation(getResources().getConfiguration());
        return view;
    }

    protected abstract View createContentView(Lecture lecture);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can arrive before onCreateView has set the bar, so the update is
        // skipped in that case.
        if (mLectureActionBarBg != null) {
            updateOrientation(newConfig);
        }
    }

    private void updateOrientation(Configuration configuration) {
        // Stores Configuration's orientation constant, such as ORIENTATION_LANDSCAPE.
        getUserSharedPreferences().edit().putInt(Constants.LECTURE_ORIENTATION, configuration.orientation).commit();
        mLectureActionBarBg.setVisibility(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }

    public SharedPreferences getUserSharedPreferences() {
        return getActivity().getSharedPreferences(Constants.USER_INFO_PREF_STR, Context.MODE_PRIVATE);
    }

    public void showLandscapeLectureTitle() {
        mLectureActionBarBg.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 3000 ms the bar is hidden again only if the fragment is still attached and
                // the screen is still landscape. Turning to portrait in the meantime keeps the bar
                // shown.
                if (isAdded() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mLectureActionBarBg.setVisibility(View.GONE);
                }
            }
        }, LANDSCAPE_TITLE_TIME_OUT);
    }
}
