/*
 * Shows an article lecture by loading the asset's HTML body into a WebView. With a null base URL,
 * relative links in the HTML have no site to resolve against.
 */
package com.veltaren.android.lecture;

import android.view.View;
import android.webkit.WebView;

import com.veltaren.android.dao.model.Lecture;

import unnamed.ArticleLectureTouchListener;

public class ArticleLectureFragment extends LectureFragment {

    @Override
    protected View createContentView(Lecture lecture) {
        WebView webView = new WebView(getActivity());
        webView.loadDataWithBaseURL(null, lecture.getAsset().getBody(), "text/html", "utf-8", null);
        webView.setOnTouchListener(new ArticleLectureTouchListener(this));
        return webView;
    }
}
