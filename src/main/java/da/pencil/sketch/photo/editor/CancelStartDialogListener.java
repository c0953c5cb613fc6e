/*
 * Dialog button handler for Act_Start that cancels its dialog and touches nothing else. The stored
 * activity is never read.
 */
package da.pencil.sketch.photo.editor;

import android.content.DialogInterface;

class CancelStartDialogListener implements DialogInterface.OnClickListener {

    final Act_Start activity;

    CancelStartDialogListener(Act_Start act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

}
