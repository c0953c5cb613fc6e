/*
 * View click handler that dismisses the Dialog passed to the constructor. The Act_Start it also
 * keeps is not used by onClick.
 */
package da.pencil.sketch.photo.editor;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final Act_Start activity;

    DismissDialogClickListener(Act_Start act, Dialog dialogValue) {
        this.activity = act;
        dialog = dialogValue;
    }

    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
