package da.pencil.sketch.photo.editor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

// Sharing functionality Listener class
class ShareClickListener implements View.OnClickListener {
    final ShareImage activity;

    ShareClickListener(ShareImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {

            final Uri bitmapUri = ShareImage.getImageUri(activity.getApplicationContext(),
                    new File(activity.imagePath));

            final Intent chooserIntent = new Intent(
                    Intent.ACTION_SEND);
            chooserIntent.setType("image/*");
            chooserIntent.putExtra(Intent.EXTRA_STREAM,
                    bitmapUri);

            Intent share = Intent.createChooser(chooserIntent, "Share");
            // NEW_TASK lets the chooser start as a task of its own.
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(share);
        } catch (Exception e) {
            Toast.makeText(activity, "Couldn't share this image.", Toast.LENGTH_SHORT).show();
        }
    }
}
