package da.pencil.sketch.photo.editor;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

public class PermissionActivity extends android.support.v7.app.t {

    private android.support.v7.app.r dialog;

    /**
     * When a rationale is due, a dialog explains it and its OK button repeats the request.
     * Otherwise the permission is requested directly.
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

        android.support.v7.app.s builder = new android.support.v7.app.s(this);
        builder.a(title);
        builder.b(message);
        builder.a(positiveBtnText, okListener);
        builder.b(negativeBtnText, cancelListener);
        dialog = builder.c();
    }

    /**
     * A dialog still showing is dismissed when the activity stops, so it does not outlive the
     * visible screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
