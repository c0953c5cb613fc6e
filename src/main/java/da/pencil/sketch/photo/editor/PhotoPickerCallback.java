/*
 * Receives EasyImage picker results for Act_Start. Picked files go to onPhotosReturned and errors
 * are only printed. When a camera capture is cancelled, the file it left behind is deleted.
 */
package da.pencil.sketch.photo.editor;

import java.io.File;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

class PhotoPickerCallback extends DefaultCallback {

    final Act_Start activity;

    PhotoPickerCallback(Act_Start act) {
        this.activity = act;
    }

    @Override
    public void onImagePickerError(Exception error, EasyImage.ImageSource type, int requestId) {
        error.printStackTrace();
    }

    @Override
    public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int requestId) {

            // The whole list is passed on unchanged, and neither source nor requestId is checked.
            activity.onPhotosReturned(imageFiles);

    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int requestId) {

        // Remove the file left behind by a cancelled camera capture
        if (source == EasyImage.ImageSource.CAMERA) {
		// A null result means there is no leftover file to delete.
		final File photoFile = EasyImage.lastlyTakenButCanceledPhoto(activity);
            if (photoFile != null) photoFile.delete();
        }

    }
}
