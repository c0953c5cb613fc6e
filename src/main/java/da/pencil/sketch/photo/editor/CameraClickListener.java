package da.pencil.sketch.photo.editor;

import android.view.View;
import android.widget.Toast;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Camera option click listener.
 */
class CameraClickListener implements View.OnClickListener {

    final Act_Start activity;

    CameraClickListener(Act_Start act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        try{
            // Does nothing unless canStartAction() is true; a camera that can't be opened is
            // reported.
            if (activity.canStartAction())
		EasyImage.openCamera(activity, 0);
        }catch(Exception e){
            Toast.makeText(activity, "Couldn't open the camera.", Toast.LENGTH_SHORT).show();
        }

    }
}
