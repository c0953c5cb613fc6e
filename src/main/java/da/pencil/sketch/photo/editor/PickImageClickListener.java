package da.pencil.sketch.photo.editor;

import android.view.View;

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
            // Only acts when canStartAction() returns true; any exception thrown while opening the
            // picker is ignored.
            if (activity.canStartAction()) {
			if (EasyImage.a(activity)) {
				EasyImage.b(activity, 0);
			} else {
				EasyImage.a(activity, 0);
			}
            }
        }catch(Exception e){

        }

    }
}
