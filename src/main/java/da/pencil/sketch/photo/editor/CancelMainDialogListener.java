/*
 * Dialog button handler that only cancels its own dialog. The stored Activity_Main is never used
 * in onClick.
 */
package da.pencil.sketch.photo.editor;

import android.content.DialogInterface;

class CancelMainDialogListener implements DialogInterface.OnClickListener {

    final Activity_Main activity;

    CancelMainDialogListener(Activity_Main act) {
	this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
	dialog.cancel();
    }

}
