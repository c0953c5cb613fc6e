package da.pencil.sketch.photo.editor;

import android.view.View;
import android.widget.Toast;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Pick Image option click listener.
 */
class PickImageClickListener implements View.OnClickListener {

    final Act_Start activity;

    PickImageClickListener(Act_Start act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        try{
            // Only acts when canStartAction() returns true; a picker that can't be opened is
            // reported.
            if (activity.canStartAction()) {
			if (EasyImage.canDeviceHandleGallery(activity)) {
				EasyImage.openGallery(activity, 0);
			} else {
				EasyImage.openDocuments(activity, 0);
			}
            }
        }catch(Exception e){
            Toast.makeText(activity, "Couldn't open the gallery.", Toast.LENGTH_SHORT).show();
        }

    }
}
