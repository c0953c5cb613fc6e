/*
 * Saves the edited photo in three phases on Activity_Main. onPreExecute, on the UI thread, shows a
 * wait dialog, sets isLoading and captures the editor bitmap into EditorUtils.savedBitmap.
 * doInBackground calls saveBitmapToFile and stores the returned path in selectedPath. onSaveDone
 * closes the dialog and then does one of three things: reports failure, shows a loaded
 * interstitial, or scans the file, starts loading the next ad and opens ShareImage on the saved
 * path.
 */
package da.pencil.sketch.photo.editor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.editor.view.EditorUtils;

import java.io.File;

// Background task that saves the edited photo off the UI thread
class SavePhotoTask extends AsyncTask {
    final Activity_Main activity;

    SavePhotoTask(Activity_Main activity) {
        this.activity = activity;
    }

    /**
     * Runs on the background thread. A failure leaves selectedPath as it was, and the
     * returned empty string is not read.
     */
    protected String saveImage(Void... unused) {
        try {
            activity.selectedPath = activity.saveBitmapToFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint({"ShowToast", "UseValueOf"})
    protected void onSaveDone(String res) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.isLoading = false;
        // An empty selectedPath is treated as a failed save.
        if (activity.selectedPath.equals("")) {
            Toast.makeText(activity, "Couldn't save photo, error", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // When an ad is ready it is shown, and in that branch neither the media scan nor the
            // share screen runs.
            if (activity.interstitialAd.isLoaded()) {
                activity.interstitialAd.show();
            } else {
                MediaScanClient client = new MediaScanClient(activity, activity.getApplicationContext(), new File(activity.selectedPath),
                        new Integer(0).toString());
                activity.loadInterstitialAd();
                Intent shareIntent = new Intent().setClass(activity, ShareImage.class);
                shareIntent.setData(Uri.parse(activity.selectedPath));
                activity.startActivity(shareIntent);
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // saveImage is called with no arguments, so its varargs array is empty.
        return saveImage();
    }

    @Override
    protected void onPostExecute(Object result) {
        onSaveDone((String) result);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
        activity.progressDialog.setMessage("Please wait ...");
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
        activity.isLoading = true;
        // The capture happens here because onPreExecute runs on the UI thread, where the editor
        // views can be drawn, before the background step starts.
        EditorUtils.savedBitmap = activity.captureEditorBitmap();
    }
}
