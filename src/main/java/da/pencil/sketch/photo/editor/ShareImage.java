/*
 * Shows one saved image, whose path arrives as the starting intent's data Uri, loaded into the
 * preview with Glide. The share and delete listeners are given this activity, which lets them
 * reach imagePath and alertDialogBuilder through these package-visible fields. Home opens the exit
 * screen on top of this one instead of finishing it. getImageUri turns a File into a content Uri
 * for other apps.
 */
package da.pencil.sketch.photo.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

// Shows a saved creation with share, delete and home buttons.
public class ShareImage extends AppCompatActivity {

    String imagePath;
    AlertDialog.Builder alertDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        // The intent must carry a Uri as its data. getPath keeps only the path part, so a plain
        // path string and a file Uri give the same file path.
        imagePath = getIntent().getData().getPath();
        Glide.with(this).load(imagePath).into((ImageView) findViewById(R.id.imgShare));
        findViewById(R.id.btnShare).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.btnDelete).setOnClickListener(new DeleteClickListener(this));
        findViewById(R.id.btnShareHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShareImage.this, ExitAds.class));
            }
        });
    }

    // A content Uri of the app's FileProvider (see the manifest), readable by the receiving app.
    static Uri getImageUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
