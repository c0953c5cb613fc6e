/*
 * Loads the image at Act_Sketch.imageUri off the main thread and hands it on to SketchTask.
 * onPreExecute shows a progress dialog that can't be cancelled and reads the intent extras.
 * doInBackground resolves the URI to a path and accepts only png, jpg, jpeg or bmp files. For
 * those it reads the EXIF rotation, sizes the target and loads three scaled bitmaps into shared
 * static fields. onPostExecute shows the image, makes mutable copies and starts SketchTask, or
 * finishes the activity with a toast.
 */
package da.pencil.sketch.photo.editor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

public class LoadImageTask extends AsyncTask<Void, Void, Void> {
    
    final Act_Sketch sketch;
    Float rotation;

    public LoadImageTask(Act_Sketch activity) {
	sketch = activity;
    }

    /**
     * Set to true only after the extension check passes and all three loads return. showResult
     * reads it to choose the unsupported-file branch.
     */
    Boolean loaded = false;

    @Override
    protected Void doInBackground(Void... params) {

	if (sketch.imageUri == null) {
	    loaded = false;
	}

	sketch.imagePath = sketch.getRealPathFromUri(sketch.imageUri);
	// The extension is compared in lower case, so ".JPG" and ".PNG" are accepted too.
	if (sketch.imagePath != null && (sketch.imagePath.toLowerCase().endsWith(".png")
		|| sketch.imagePath.toLowerCase().endsWith(".jpg")
		|| sketch.imagePath.toLowerCase().endsWith(".jpeg")
		|| sketch.imagePath.toLowerCase().endsWith(".bmp"))
		) {

	    rotation = sketch.getExifRotation(sketch.imagePath);

	    sketch.computeTargetSize(sketch.imagePath, sketch.picResolution);
 
	    BitmapHolder.bitmap = sketch.loadScaledBitmap(sketch.imagePath, rotation);

	    Act_Sketch.resultBitmap = sketch.loadScaledBitmap(sketch.imagePath, rotation);

	    Act_Sketch.originalBitmap = sketch.loadScaledBitmap(sketch.imagePath, rotation);

	    loaded = true;
	}
	return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
	showResult(result);
	super.onPostExecute(result);
    }

    private void showResult(Void result) {

	try {
	    if (!loaded) {

		Toast.makeText(sketch.getApplicationContext(),
			"Unsupported media file.", Toast.LENGTH_SHORT).show();
		sketch.finish();
	    } else if (BitmapHolder.bitmap != null
		    && BitmapHolder.bitmap.getHeight() > 5
		    && BitmapHolder.bitmap.getWidth() > 5) {
				// This branch runs only when the bitmap is more than 5 pixels on each side. A 5x5
				// result falls through to the format error.
				sketch.mainImageView.setImageBitmap(BitmapHolder.bitmap);

				// copy() with mutable set to true gives three separate, editable bitmaps, so
				// drawing on one leaves the other two unchanged.
				BitmapHolder.bitmap = BitmapHolder.bitmap.copy(
				Bitmap.Config.ARGB_8888, true);

				Act_Sketch.resultBitmap = BitmapHolder.bitmap.copy(
				Bitmap.Config.ARGB_8888, true);

				Act_Sketch.originalBitmap = BitmapHolder.bitmap.copy(
				Bitmap.Config.ARGB_8888, true);

				sketch.mainImageView.setVisibility(View.VISIBLE);

				sketch.mainImageView.setImageBitmap(BitmapHolder.bitmap);

				new SketchTask(sketch).execute(new Integer[]{6});

	    } else {

		Toast.makeText(sketch.getApplicationContext(),
			"Image Format not supported .", Toast.LENGTH_SHORT)
			.show();
		sketch.finish();

	    }
	    // The dialog is dismissed and cleared after every branch, including the two that finish
	    // the activity.
	    if (sketch.progressDialog != null && sketch.progressDialog.isShowing()) {
		sketch.progressDialog.dismiss();
		sketch.progressDialog = null;
	    }
	} catch (Exception e) {
		// Any exception thrown above is reported as an oversized image, after the dialog is closed
		// and the activity finished.
		if (sketch.progressDialog != null) {
		    sketch.progressDialog.dismiss();
		    sketch.progressDialog = null;
		}
		sketch.finish();
		Toast.makeText(sketch.getApplicationContext(),
			"Image too large please select small size image...", Toast.LENGTH_LONG).show();
	}
    }

    @Override
    protected void onPreExecute() {

	// A dialog left over from an earlier run is dismissed first, so only one shows at a time.
	if (sketch.progressDialog != null && sketch.progressDialog.isShowing()) {
	    sketch.progressDialog.dismiss();
	    sketch.progressDialog = null;
	}
	
	sketch.progressDialog = ProgressDialog.show(sketch, "", "Loading...");
	sketch.progressDialog.setCancelable(false);
	sketch.readIntentExtras();
	super.onPreExecute();
    }  
}
