/*
 * Robolectric tests that drive the start, share, creations and exit screens by clicks, then check
 * the intents they start, the files on external storage, the dialogs and the toasts. Picker
 * results are fed back with receiveResult, which reaches EasyImage.handleActivityResult through
 * the start screen. getNextStartedActivity removes the oldest started intent, so each check
 * consumes one intent in start order. Several tests run a flow twice on one screen, so a step's
 * leftovers (dialogs, files) are part of what the next step sees.
 */
package da.pencil.sketch.photo.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import pl.aprilapps.easyphotopicker.EasyImage;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Arbitrary bytes compared byte for byte, proving that a file was copied rather than created
     * anew.
     */
    private static final byte[] PHOTO = {1, 2, 3, 4};
    private final Application app = RuntimeEnvironment.getApplication();

    // FileProvider keeps its roots in a static cache; each test has its own data folders.
    @Before
    public void clearFileProviderRoots() throws Exception {
        // The name must match the support FileProvider's private field; if it differs,
        // getDeclaredField throws and every test fails in this setup step.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * With granted false, WRITE_EXTERNAL_STORAGE stays denied so the screen's permission path
     * runs; setup() takes the activity through create, start and resume.
     */
    private Act_Start startScreen(boolean granted) {
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Act_Start.class).setup().get();
    }

    // Clicks the start button, then an option of the source dialog; returns the picker intent.
    private Intent chooseSource(Act_Start activity, int option) {
        activity.findViewById(R.id.btnStart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(option).performClick();
        // Null when the click started nothing, for example when a rationale dialog is shown
        // instead.
        return shadowOf(activity).getNextStartedActivity();
    }

    // Dialog buttons deliver their click through the main looper.
    private static void click(Dialog dialog, int button) {
        // The screen may show either the platform dialog or the support one; any other dialog type
        // throws ClassCastException.
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(button).performClick();
        else ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        // Runs the posted click handler so dismissals and finish() happen before the caller's
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    private static File creation(String name) throws Exception {
        // Files under the PencilSketch folder of external storage are what the share and creations
        // screens are handed in these tests.
        File file = new File(Environment.getExternalStorageDirectory() + "/PencilSketch/" + name);
        write(file, PHOTO);
        return file;
    }

    // Another app that answers the intent.
    private void installAppFor(Intent intent) {
        // The package manager resolves an intent only through an entry with activityInfo; the
        // package and class names are never started.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static void assertOpensSketchWithPhoto(Activity activity) throws Exception {
        // The sketch screen is expected to get a file path ending in .jpg whose content equals
        // PHOTO.
        Intent sketch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Act_Sketch.class.getName(), sketch.getComponent().getClassName());
        assertTrue(sketch.getData().getPath().endsWith(".jpg"));
        assertArrayEquals(PHOTO, Files.readAllBytes(new File(sketch.getData().getPath()).toPath()));
    }

    @Test
    public void galleryPickOpensSketchWithACopyOfThePickedPhoto() throws Exception {
        // Built like EasyImage.galleryIntent, so canDeviceHandleGallery finds this app and the
        // gallery path is taken.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        installAppFor(pick);
        Act_Start activity = startScreen(true);

        Intent picker = chooseSource(activity, R.id.btnGallery);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Uri picked = Uri.parse("content://gallery.provider/photos/7");
        // copyToCache reads these bytes; when neither the MIME type nor the URI gives an
        // extension, the copy gets .jpg, which the helper below checks.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PHOTO));
        // Delivers the result under the picker's own request code, whose high bits
        // handleActivityResult decodes as GALLERY.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        assertOpensSketchWithPhoto(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutGalleryAppDocumentPickerOpens_unreadablePickOpensNothing() {
        Act_Start activity = startScreen(true);
        Intent picker = chooseSource(activity, R.id.btnGallery);
        // With nothing answering ACTION_PICK, the screen is expected to fall back to the document
        // picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // The file is never created, so opening it throws, handleActivityResult reports
        // onImagePickerError, and no sketch screen starts.
        Uri unreadable = Uri.fromFile(new File(app.getFilesDir(), "missing.jpg"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(unreadable));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraCaptureOpensSketch_cancelledCaptureDeletesItsFile() throws Exception {
        Act_Start activity = startScreen(true);
        Intent camera = chooseSource(activity, R.id.btnCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output is a FileProvider content URI, which needs the provider roots cleared before
        // each test.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // No camera app runs, so the test fills the capture file itself; openCamera stored its
        // path in the default shared preferences.
        write(EasyImage.lastlyTakenButCanceledPhoto(activity), PHOTO);
        // Null data is fine for the camera: the file comes from the preferences, not from the
        // result intent.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertOpensSketchWithPhoto(activity);

        camera = chooseSource(activity, R.id.btnCamera);
        File capture = EasyImage.lastlyTakenButCanceledPhoto(activity);
        // createTempFile creates the new capture file empty, so it exists before any camera writes
        // it.
        assertTrue(capture.exists());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertFalse(capture.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingPermissionIsAsked_actionRunsOnceGranted() {
        Act_Start activity = startScreen(false);
        activity.findViewById(R.id.btnMyCreation).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Robolectric's permission request also starts an intent; consuming it here lets the next
        // check see the MyCreation start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granted beforehand, so a permission check inside the callback passes and the waiting
        // action runs.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MyCreation.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rationaleDialogAsksAgainOnOk() {
        // With a rationale due, the screen is expected to explain first and request nothing until
        // OK is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Act_Start activity = startScreen(false);
        chooseSource(activity, R.id.btnCamera);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    private ShareImage shareScreen(File file) {
        // A bare absolute path with no scheme; getPath on the parsed URI gives the path back.
        Intent intent = new Intent(app, ShareImage.class).setData(Uri.parse(file.getAbsolutePath()));
        return Robolectric.buildActivity(ShareImage.class, intent).setup().get();
    }

    @Test
    public void shareSendsTheImageThroughAChooser() throws Exception {
        ShareImage activity = shareScreen(creation("1.jpg"));
        activity.findViewById(R.id.btnShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading through the content resolver proves the shared URI maps back to the saved file.
        InputStream in = app.getContentResolver().openInputStream(stream);
        byte[] read = new byte[PHOTO.length];
        assertEquals(PHOTO.length, in.read(read));
        in.close();
        assertArrayEquals(PHOTO, read);
    }

    @Test
    public void deleteYesRemovesFileAndCloses_noKeepsIt() throws Exception {
        File file = creation("2.jpg");
        ShareImage activity = shareScreen(file);

        activity.findViewById(R.id.btnDelete).performClick();
        // Negative keeps the file and the screen; the same screen is then reused for the positive
        // case.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnDelete).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myCreationsListsSavedFilesAndOpensOne_reloadsOnReturn() throws Exception {
        File older = creation("100.jpg");
        // The first grid cell is expected to be 200.jpg, the newer file.
        File newer = creation("200.jpg");
        ActivityController<MyCreation> controller = Robolectric.buildActivity(MyCreation.class).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.gridCreation);
        assertEquals(2, grid.getAdapter().getCount());

        // Lets posted work run so the grid's cells exist before getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.imgSubCreation).performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), open.getData().getPath());

        newer.delete();
        // Running onResume again is expected to reload the list, dropping the count from 2 to 1
        // after the delete.
        controller.pause().resume();
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(older.exists());
    }

    @Test
    public void rateOpensMarket_orToastsWithoutOne() {
        // Makes startActivity throw when no activity resolves the intent; the screen is expected
        // to catch that and show the toast.
        shadowOf(app).checkActivities(true);
        Act_Start activity = startScreen(false);
        activity.findViewById(R.id.btnRate).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        // After a market handler is registered, the same click starts the view intent instead of
        // toasting.
        installAppFor(market);
        activity.findViewById(R.id.btnRate).performClick();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backAsksBeforeExit_noStays_yesFinishes() {
        Act_Start activity = startScreen(false);
        // Back is expected to show a confirmation dialog rather than finish at once.
        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareHomeOpensExitScreen_cancelReturns_homeGoesToStart() throws Exception {
        ShareImage share = shareScreen(creation("3.jpg"));
        share.findViewById(R.id.btnShareHome).performClick();
        Intent exit = shadowOf(share).getNextStartedActivity();
        assertEquals(ExitAds.class.getName(), exit.getComponent().getClassName());

        // Cancel finishes this screen, so the home button is checked on a second screen built from
        // the same intent.
        ExitAds cancelled = Robolectric.buildActivity(ExitAds.class, exit).setup().get();
        cancelled.findViewById(R.id.btnExitCancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        ExitAds home = Robolectric.buildActivity(ExitAds.class, exit).setup().get();
        home.findViewById(R.id.btnExitHome).performClick();
        assertEquals(Act_Start.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
