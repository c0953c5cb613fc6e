/*
 * Sets the Activity_Main background from a picked thumbnail asset, but only while headerLayout is
 * GONE.
 */
package da.pencil.sketch.photo.editor;

import android.view.View;

import com.editor.adapter.OnThumbClickListener;

class ThumbShowListener implements OnThumbClickListener {

    final Activity_Main activity;

    ThumbShowListener(Activity_Main act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(View v, String assetName) {
        if (activity.headerLayout.getVisibility() == View.GONE) {

            // Only names containing thumb_show_ are used, and any other name is ignored. imageName
            // is stored before the background is applied.
            if(assetName.contains("thumb_show_"))  {
                activity.imageName =assetName;
				activity.setBackgroundFromAsset(assetName);
            }

	}

    }

}
