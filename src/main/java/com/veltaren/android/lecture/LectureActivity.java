/*
 * Fetches one lecture by the course and lecture ids in its intent extras. It then picks a
 * LectureFragment subclass from the lecture's asset type and puts it in the content area. Success
 * and failure both go through showLecture, which falls back to an error message.
 */
package com.veltaren.android.lecture;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads a lecture and shows it in the fragment for its asset type.
 */
public class LectureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((UdemyApplication) getApplication()).getRestApi().getLecture(
                getIntent().getStringExtra(Constants.DL_COURSE_ID_PARAMETER),
                getIntent().getStringExtra(Constants.DL_LECTURE_ID),
                new Callback<Lecture>() {
                    @Override
                    public void success(Lecture lecture, Response response) {
                        showLecture(lecture);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        L.e(retrofitError);
                        // A null lecture makes showLecture show the error text.
                        showLecture(null);
                    }
                });
    }

    private void showLecture(Lecture lecture) {
        LectureFragment fragment = null;
        // The type is matched against exact, case-sensitive strings. A null lecture, a null type
        // or any other value leaves fragment null.
        String assetType = lecture == null ? null : lecture.getAssetType();
        if ("Article".equals(assetType)) {
            fragment = new ArticleLectureFragment();
        } else if ("PDF".equals(assetType)) {
            fragment = new PDFLectureFragment();
        } else if ("Video".equals(assetType)) {
            fragment = new VideoLectureFragment();
        } else if ("VideoMashup".equals(assetType)) {
            fragment = new VideoMashupLectureFragment();
        }
        if (fragment == null) {
            TextView message = new TextView(this);
            message.setText(R.string.error_lecture_not_loaded);
            setContentView(message);
            return;
        }
        Bundle arguments = new Bundle();
        // The fragment reads the lecture back from this key in onCreateView.
        arguments.putSerializable(LectureFragment.ARG_LECTURE, lecture);
        fragment.setArguments(arguments);
        // replace on android.R.id.content swaps whatever fills the window's content area for the
        // fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
