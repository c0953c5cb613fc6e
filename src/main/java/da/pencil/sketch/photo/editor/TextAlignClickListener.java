package da.pencil.sketch.photo.editor;

import android.view.View;

/**
 * first textOption click listener.
 */
class InvokeFirstActionListener implements View.OnClickListener {

    final Activity_Main activity;

    InvokeFirstActionListener(Activity_Main act) {
	activity = act;
    }

    @Override
    public void onClick(View v) {
	// Delegates every click to cycleTextAlign(); no state is kept here.
	activity.cycleTextAlign();
    }
}
