/*
 * OK handler of the permission rationale dialog. It asks the system again for the one permission
 * it was built with, reusing the original request code so the result arrives just as it would for
 * the first request.
 */
package da.pencil.sketch.photo.editor;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class PermissionRetryListener implements DialogInterface.OnClickListener {
        final PermissionActivity activity;
        private final String permission;
        private final int requestCode;

        PermissionRetryListener(PermissionActivity activity, String permission, int requestCode) {
            this.activity = activity;
            this.permission = permission;
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
