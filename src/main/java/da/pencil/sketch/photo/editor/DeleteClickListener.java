/*
 * Shows the delete confirmation on the share screen. Each click builds a new cancelable dialog and
 * stores its builder on ShareImage. It hands this listener to ConfirmDeleteListener for Yes and to
 * CancelDeleteListener for No, and both reach the screen through shareImage.
 */
package da.pencil.sketch.photo.editor;

import android.app.AlertDialog;
import android.view.View;

// delete the photo in share view
class DeleteClickListener implements View.OnClickListener {

    final ShareImage shareImage;

    DeleteClickListener(ShareImage shareImage) {
        this.shareImage = shareImage;
    }

    @Override
    public void onClick(View v) {
        shareImage.alertDialogBuilder = new AlertDialog.Builder(shareImage);
        shareImage.alertDialogBuilder.setMessage("Are you sure want to Delete ?");
        shareImage.alertDialogBuilder.setCancelable(true);
        shareImage.alertDialogBuilder.setPositiveButton("Yes", new ConfirmDeleteListener(this));
        shareImage.alertDialogBuilder.setNegativeButton("No", new CancelDeleteListener(this));

        shareImage.alertDialogBuilder.create().show();
    }
}
