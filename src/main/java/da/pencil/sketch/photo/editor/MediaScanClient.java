/*
 * Registers a saved file with the media scanner in three steps. The constructor opens a
 * connection, onMediaScannerConnected asks it to scan the stored absolute path, and
 * onScanCompleted closes the connection. Creating the object is all a caller has to do; the scan
 * then finishes asynchronously.
 */
package da.pencil.sketch.photo.editor;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

// Scans a saved file into the media store
final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final Activity_Main activity;
    private MediaScannerConnection connection;
    private String filePath;
    private String mimeType;

    public MediaScanClient(Activity_Main activity, Context context, File file, String mimeType) {
        this.activity = activity;
        this.filePath = file.getAbsolutePath();
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        this.connection.scanFile(this.filePath, this.mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.connection.disconnect();
    }
}
