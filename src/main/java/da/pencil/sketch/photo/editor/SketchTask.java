/*
 * Runs the first sketch pass for Act_Sketch. onPreExecute replaces any open dialog with a blocking
 * Sketching dialog. doInBackground applies the filter chosen by the first Integer to
 * Act_Sketch.originalBitmap. showSketch puts the result in BitmapHolder, shows dummyLayout with a
 * new SketchView that animates the reveal, hides mainImageView and closes the dialog.
 */
package da.pencil.sketch.photo.editor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

public class SketchTask extends AsyncTask {
    final Act_Sketch activity;
    Bitmap result;
    Bitmap previousBitmap = result;

    public SketchTask(Act_Sketch activity) {
        this.activity = activity;

    }

    @Override
    protected Object doInBackground(Object... params) {
        return sketchBitmap((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showSketch((Void) result);
    }

    protected Void sketchBitmap(Integer... values) {
        // The filter must read originalBitmap here, before showSketch creates SketchView, because
        // that view's constructor paints originalBitmap white.
        result = activity.applyFilter(Act_Sketch.originalBitmap, values[0]);
        return null;
    }

    protected void showSketch(Void unused) {
        BitmapHolder.bitmap = this.result;
        this.activity.dummyLayout.setVisibility(View.VISIBLE);
        // SketchView reads BitmapHolder.bitmap in onMeasure and onDraw, which is why the holder is
        // set before the view is added.
        this.activity.dummyLayout.addView(new SketchView(activity, activity));
        BitmapHolder.bitmap = this.result;
        this.activity.mainImageView.setVisibility(View.INVISIBLE);
        if (this.activity.secondaryDialog != null
                && this.activity.secondaryDialog.isShowing()) {

            this.activity.secondaryDialog.dismiss();
            this.activity.secondaryDialog = null;
        }
        if ((this.previousBitmap != null) && !this.previousBitmap.isRecycled()) {
            this.previousBitmap.recycle();
            System.gc();
        }
        super.onPostExecute(unused);
    }

    @Override
    protected void onPreExecute() {
        if ((this.activity.secondaryDialog != null)
                && (this.activity.secondaryDialog.isShowing())) {
            this.activity.secondaryDialog.dismiss();
            this.activity.secondaryDialog = null;
        }
        this.activity.secondaryDialog = ProgressDialog.show(this.activity, "",
                "Sketching...");
        this.activity.secondaryDialog.setCancelable(false);
        super.onPreExecute();
    }
}
