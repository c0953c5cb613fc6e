package da.pencil.sketch.photo.editor;

import android.view.View;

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
            // Does nothing unless canStartAction() is true; exceptions here are ignored.
            if (activity.canStartAction())
		EasyImage.c(activity, 0);
        }catch(Exception e){

        }

    }
}
