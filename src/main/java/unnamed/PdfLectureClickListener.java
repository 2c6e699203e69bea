/*
 * Click handler for a PDF lecture that brings back the hidden lecture title when the stored
 * lecture orientation is landscape.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.PDFLectureFragment;

public class PdfLectureClickListener implements View.OnClickListener{
    final PDFLectureFragment fragment;

    public PdfLectureClickListener(PDFLectureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // An absent preference reads as portrait, so nothing is shown until landscape has been
        // stored; an already visible title bar is left as is.
        int orientation = fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.blenders.user.lecture_orientation",
                Configuration.ORIENTATION_PORTRAIT);
        // show title if in landscape and hidden
        if(orientation == Configuration.ORIENTATION_LANDSCAPE && fragment.mLectureActionBarBg.getVisibility() == View.GONE) {
            fragment.showLandscapeLectureTitle();
        }
    }
}
