/*
 * Dialog button handler that leaves Activity_Main and opens Act_Start.
 */
package da.pencil.sketch.photo.editor;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;

class GoToStartDialogListener implements DialogInterface.OnClickListener {

    final Activity_Main activity;

    GoToStartDialogListener(Activity_Main act) {
	this.activity = act;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(DialogInterface dialog, int which) {
	try {
	    // Act_Start is launched before Activity_Main is finished. An exception from either step is
	    // swallowed, so if the launch fails the current screen stays open.
	    Intent startIntent = new Intent(activity,
		    Act_Start.class);
	    activity.startActivity(startIntent);
	    activity.finish();
	} catch (Exception e) {
	}

    }
}
