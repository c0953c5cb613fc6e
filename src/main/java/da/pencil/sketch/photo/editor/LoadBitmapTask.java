/*
 * Reapplies a filter to the sketch result off the UI thread. onPreExecute shows a blocking Loading
 * dialog on Act_Sketch. doInBackground runs applyFilter on Act_Sketch.resultBitmap, using the
 * first Integer as the filter argument. onPostExecute stores the output in BitmapHolder, shows it
 * in mainImageView and closes the dialog. ToolClickListener starts this task with the tapped
 * tool's id.
 */
package da.pencil.sketch.photo.editor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public class LoadBitmapTask extends AsyncTask {
    final Act_Sketch activity;
    Bitmap result;
    Bitmap previousBitmap = result;

    public LoadBitmapTask(Act_Sketch activity) {
        this.activity = activity;

    }

    @Override
    protected Object doInBackground(Object... params) {
        // execute must be given Integer values, because any other type fails this cast.
        return decodeBitmap((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // decodeBitmap always returns null, so this Void cast cannot fail.
        applyBitmap((Void) result);
    }

    protected Void decodeBitmap(Integer... values) {
        this.result = this.activity.applyFilter(Act_Sketch.resultBitmap, values[0]);
        return null;
    }

    protected void applyBitmap(Void unused) {
        BitmapHolder.bitmap = this.result;
        this.activity.mainImageView.setImageBitmap(BitmapHolder.bitmap);

        if (this.activity.secondaryDialog != null && this.activity.secondaryDialog.isShowing()) {
            this.activity.secondaryDialog.dismiss();
            this.activity.secondaryDialog = null;
        }
        // The earlier bitmap is recycled only if it is set and not yet recycled; System.gc then
        // asks the runtime to reclaim its memory.
        if ((this.previousBitmap != null) && !this.previousBitmap.isRecycled()) {
            this.previousBitmap.recycle();
            System.gc();
        }
        super.onPostExecute(unused);
    }

    @Override
    protected void onPreExecute() {
        try {
            if (this.activity.secondaryDialog != null && this.activity.secondaryDialog.isShowing()) {
                this.activity.secondaryDialog.dismiss();
                this.activity.secondaryDialog = null;
            }
            this.activity.secondaryDialog = ProgressDialog.show(this.activity, "", "Loading...");
            this.activity.secondaryDialog.setCancelable(false);
        } catch (Exception e) {
            // If the dialog cannot be shown, the field is left null so that applyBitmap skips the
            // dismissal.
            this.activity.secondaryDialog = null;
        }

        super.onPreExecute();
    }

}
