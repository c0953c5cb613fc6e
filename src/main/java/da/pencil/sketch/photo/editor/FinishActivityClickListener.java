/*
 * Dialog button handler that finishes the Act_Start it was built with.
 */
package da.pencil.sketch.photo.editor;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {

    final Act_Start activity;

    FinishActivityClickListener(Act_Start act) {
        this.activity = act;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onClick(DialogInterface dialog, int which) {
        // An exception from finish() is caught and ignored, so a click on the dialog never throws.
        try{
            activity.finish();
        }catch(Exception e){

        }
    }
}
