// Stand-in for the photo-picker library (EasyImage): camera, gallery and document picker
// intents, and their results handed back as files.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class EasyImage {

    public enum ImageSource {GALLERY, DOCUMENTS, CAMERA}

    // The source is in the high bits of the request code, the caller's type in the low bits.
    private static final int GALLERY = 0x1000, DOCUMENTS = 0x2000, CAMERA = 0x4000, TYPE = 0x0fff;
    private static final String KEY_CAMERA_FILE = "easyimage.camera_file";

    /** Opens the camera, which writes into a new file (read back by lastlyTakenButCanceledPhoto). */
    public static void openCamera(Activity activity, int type) throws IOException {
        File file = File.createTempFile("camera_", ".jpg", activity.getCacheDir());
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(KEY_CAMERA_FILE, file.getAbsolutePath()).commit();
        // The app's FileProvider (see the manifest) lets the camera app write the file.
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, CAMERA | type);
    }

    /** Whether a gallery app answers ACTION_PICK. */
    public static boolean canDeviceHandleGallery(Context context) {
        return galleryIntent().resolveActivity(context.getPackageManager()) != null;
    }

    /** Opens the gallery. */
    public static void openGallery(Activity activity, int type) {
        activity.startActivityForResult(galleryIntent(), GALLERY | type);
    }

    /** Opens the document picker. */
    public static void openDocuments(Activity activity, int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        activity.startActivityForResult(intent, DOCUMENTS | type);
    }

    /** The file of the last camera capture, or null. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_CAMERA_FILE, null);
        return path == null ? null : new File(path);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    /** Reports a result of one of the pickers above to the callback; other results are left alone. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            DefaultCallback callback) {
        int code = requestCode & ~TYPE, type = requestCode & TYPE;
        ImageSource source = code == GALLERY ? ImageSource.GALLERY : code == DOCUMENTS ? ImageSource.DOCUMENTS
                : code == CAMERA ? ImageSource.CAMERA : null;
        if (source == null) return;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source, type);
            return;
        }
        try {
            File file = source == ImageSource.CAMERA ? lastlyTakenButCanceledPhoto(activity) : copyToCache(activity, data.getData());
            callback.onImagesPicked(Collections.singletonList(file), source, type);
        } catch (Exception e) {
            callback.onImagePickerError(e, source, type);
        }
    }

    /** Copies picked content into a cache file, keeping its extension (".jpg" when unknown). */
    private static File copyToCache(Context context, Uri uri) throws IOException {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        if (TextUtils.isEmpty(ext)) ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        File file = File.createTempFile("picked_", "." + (TextUtils.isEmpty(ext) ? "jpg" : ext), context.getCacheDir());
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
