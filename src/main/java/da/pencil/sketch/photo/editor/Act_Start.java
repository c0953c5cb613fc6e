/*
 * Start screen that sends a picked photo on to the sketch screen. Start opens a dialog offering
 * camera or gallery; those buttons and the creations button go through bindAction, which remembers
 * the clicked view so that, once the storage permission asked for in canStartAction is granted,
 * onRequestPermissionsResult clicks it again. Picked photos come back through onActivityResult and
 * EasyImage to onPhotosReturned, which opens Act_Sketch with the first file.
 */
package da.pencil.sketch.photo.editor;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.io.File;
import java.util.List;

import pl.aprilapps.easyphotopicker.EasyImage;

// Start screen: pick a photo (camera or gallery), open the creations, rate the app.
public class Act_Start extends PermissionActivity {

    /**
     * Matches the permission request to its result below.
     */
    private static final int REQUEST_STORAGE = 101;
    private Dialog sourceDialog;
    // The button whose action waits for the storage permission; clicked again once it is granted.
    private View pendingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        sourceDialog = new Dialog(this);
        sourceDialog.setContentView(R.layout.dialog_source);
        bindAction(sourceDialog.findViewById(R.id.btnCamera), new CameraClickListener(this));
        bindAction(sourceDialog.findViewById(R.id.btnGallery), new PickImageClickListener(this));
        sourceDialog.findViewById(R.id.btnClose).setOnClickListener(new DismissDialogClickListener(this, sourceDialog));
        // Start itself needs no permission; it only opens the source dialog.
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceDialog.show();
            }
        });
        bindAction(findViewById(R.id.btnMyCreation), new OpenCreationsClickListener(this));
        findViewById(R.id.btnRate).setOnClickListener(new RateAppClickListener(this));
    }

    /**
     * pendingButton is set before the action runs, so a later replay clicks the same view.
     */
    private void bindAction(View button, final View.OnClickListener action) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingButton = v;
                action.onClick(v);
            }
        });
    }

    boolean canStartAction() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Asks with the write-permission rationale and returns false for now; a grant for
        // REQUEST_STORAGE comes back to onRequestPermissionsResult.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_Write), REQUEST_STORAGE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted, hence the length check.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingButton != null) {
            // The replay runs the bindAction wrapper again, so the action repeats with the
            // permission now in place.
            pendingButton.performClick();
        }
    }

    void onPhotosReturned(List<File> files) {
        sourceDialog.dismiss();
        Intent intent = new Intent(this, Act_Sketch.class);
        // Only the first file is used; the photo travels as a file URI in the intent's data.
        intent.setData(Uri.fromFile(files.get(0)));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new PhotoPickerCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once.
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new FinishActivityClickListener(this))
                .setNegativeButton("No", new CancelStartDialogListener(this))
                .show();
    }
}
