/*
 * Handles the Yes button of the delete confirmation. It removes the image file at the share
 * screen's imagePath, tells the media system about the change, shows a short notice, then closes
 * both the share screen and the dialog. All state comes through the DeleteClickListener that built
 * the dialog. Its shareImage serves as the Context for broadcasts and toasts and is also the
 * screen that gets finished.
 */
package da.pencil.sketch.photo.editor;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        final DeleteClickListener listener;

        ConfirmDeleteListener(DeleteClickListener listener) {
            this.listener = listener;
        }

        @SuppressLint("InlinedApi")
        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {

                // Only an existing regular file that is really deleted is announced. The share
                // screen is finished below in either case.
                if (new File(listener.shareImage.imagePath).isFile()
                        && new File(listener.shareImage.imagePath).delete()) {

                    // The two version checks do not overlap and together cover every level: from
                    // API 19 up, a scan request is sent for the single deleted file; below 19, a
                    // mounted broadcast is sent for the whole external storage directory.
                    if (Build.VERSION.SDK_INT > 18) {
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .fromFile(new File(listener.shareImage.imagePath)));
                        listener.shareImage.sendBroadcast(mediaScanIntent);
                    }
                    if (Build.VERSION.SDK_INT < 19) {
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_MOUNTED, Uri
                                .parse("file://"
                                        + Environment
                                        .getExternalStorageDirectory()));
                        listener.shareImage.sendBroadcast(mediaScanIntent);

                    }
                    Toast.makeText(listener.shareImage, "Creation deleted.",
                            Toast.LENGTH_SHORT).show();
                }

                // An exception thrown anywhere above jumps straight to the catch, and then neither
                // the screen is finished nor the dialog cancelled.
                listener.shareImage.finish();
                dialog.cancel();
            } catch (Exception e) {
            }
        }
    }
