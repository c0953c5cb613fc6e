/*
 * Handles the No button of the delete confirmation by cancelling the dialog; the image file and
 * the share screen are left as they are.
 */
package da.pencil.sketch.photo.editor;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
        final DeleteClickListener listener;

        CancelDeleteListener(DeleteClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
