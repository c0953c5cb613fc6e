/*
 * Base activity for asking for one runtime permission at a time. requestPermission asks the system
 * directly unless the system says a rationale should be shown. In that case it first shows an
 * explanation dialog whose OK button asks again through PermissionRetryListener with the same
 * request code. The answer reaches the subclass through the framework's permission result callback
 * under that code. The last dialog shown is kept so that onStop can dismiss it.
 */
package da.pencil.sketch.photo.editor;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

public class PermissionActivity extends android.support.v7.app.AppCompatActivity {

    private android.support.v7.app.AlertDialog dialog;

    /**
     * permission is a single manifest permission string, and requestCode identifies this request
     * in the result callback.
     */
    protected void requestPermission(String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog(this.getString(R.string.permission_need), rationale, new PermissionRetryListener(this, permission, requestCode), this.getString(R.string.alert_ok), null, this.getString(R.string.alert_cancel));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * This method is used to show Alert Dialog
     *
     * @param title             dialog title
     * @param message           display message
     * @param okListener        ok
     * @param positiveBtnText   positive button text
     * @param cancelListener    On cancel click
     * @param negativeBtnText   Negative button text
     */
    protected void showAlertDialog(String title,String message, DialogInterface.OnClickListener okListener, String positiveBtnText,
                                   DialogInterface.OnClickListener cancelListener, String negativeBtnText) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnText, okListener);
        // A null cancelListener, as passed by requestPermission, still closes the dialog on
        // Cancel, just with no further action.
        builder.setNegativeButton(negativeBtnText, cancelListener);
        dialog = builder.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here stops a showing dialog from outliving the window of the stopped
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
