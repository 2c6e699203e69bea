/*
 * Shows a PDF lecture as a scrolling column of page images. createContentView returns the empty
 * column at once and starts RenderPdfTask. That task downloads the file into the app cache and
 * renders each page to a bitmap off the main thread, and onPostExecute then adds one clickable
 * ImageView per page. Every PDF lecture uses the same cache file name, so each download overwrites
 * the last.
 */
package com.veltaren.android.lecture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.helper.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.PdfLectureClickListener;

public class PDFLectureFragment extends LectureFragment {
    private LinearLayout mPages;

    @Override
    protected View createContentView(Lecture lecture) {
        ScrollView scrollView = new ScrollView(getActivity());
        mPages = new LinearLayout(getActivity());
        mPages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mPages);
        new RenderPdfTask(new File(getActivity().getCacheDir(), "lecture.pdf")).execute(lecture.getAsset().getUrl());
        return scrollView;
    }

    /** Downloads the PDF and draws its pages. */
    private class RenderPdfTask extends AsyncTask<String, Void, List<Bitmap>> {
        private final File mFile;

        RenderPdfTask(File file) {
            mFile = file;
        }

        @Override
        protected List<Bitmap> doInBackground(String... urls) {
            List<Bitmap> pages = new ArrayList<Bitmap>();
            try {
                InputStream in = new URL(urls[0]).openStream();
                OutputStream out = new FileOutputStream(mFile);
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
                // PdfRenderer needs a seekable file descriptor, which is why the download goes to
                // a file first.
                PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY));
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    // Each bitmap matches the page's size in points at 4 bytes a pixel, so a 612
                    // by 792 page takes 1,938,816 bytes.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    // Painted white first because render draws only the page content over whatever
                    // the bitmap already holds.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // Each page is closed before the next opens, since PdfRenderer allows only one
                    // open page at a time.
                    page.close();
                    pages.add(bitmap);
                }
                renderer.close();
            } catch (Exception e) {
                // On any error, the pages rendered so far are still returned and shown, possibly
                // none.
                L.e(e);
            }
            return pages;
        }

        @Override
        protected void onPostExecute(List<Bitmap> pages) {
            for (Bitmap bitmap : pages) {
                ImageView pageView = new ImageView(mPages.getContext());
                pageView.setImageBitmap(bitmap);
                pageView.setAdjustViewBounds(true);
                pageView.setOnClickListener(new PdfLectureClickListener(PDFLectureFragment.this));
                mPages.addView(pageView);
            }
        }
    }
}
