/*
 * Forwards each click to Activity_Main.cycleTextAlign(). The listener keeps no state of its own.
 */
package da.pencil.sketch.photo.editor;

import android.view.View;

/**
 * Text alignment button click listener.
 */
class TextAlignClickListener implements View.OnClickListener {

    final Activity_Main activity;

    TextAlignClickListener(Activity_Main act) {
	activity = act;
    }

    @Override
    public void onClick(View v) {
	activity.cycleTextAlign();
    }
}
