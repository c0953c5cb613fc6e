/*
 * Robolectric tests of Act_Sketch, which loads a photo from the intent's Uri, sketches it in
 * AsyncTasks and reveals the result frame by frame. The AsyncTasks run on a PausedExecutorService,
 * so their work happens only when settle drains it together with the main looper. Tests write JPEG
 * photos to a temporary folder and, when asked, report OpenGL ES 2.0 through the ActivityManager
 * shadow. They draw the reveal view until saving turns true, then check the shown bitmap, the
 * style strip, the hand-off to Activity_Main through BitmapHolder, the error toasts and the pixel
 * helpers.
 */
package da.pencil.sketch.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sketch.effects.PencilSketchFive;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SketchScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Queued AsyncTask work waits here until runAll, so the tests control when loading and
     * sketching actually happen.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    private File photo(String name, int w, int h) throws Exception {
        // A red-to-blue diagonal gradient with a yellow circle and a dark green rectangle gives
        // varied colours and edges, so each sketch style yields different pixels.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setShader(new LinearGradient(0, 0, w, h, Color.RED, Color.BLUE, Shader.TileMode.CLAMP));
        c.drawRect(0, 0, w, h, p);
        p.setShader(null);
        p.setColor(Color.YELLOW);
        c.drawCircle(w / 3f, h / 2f, h / 4f, p);
        p.setColor(Color.rgb(0, 120, 0));
        c.drawRect(w / 2f, h / 4f, w * 0.8f, h * 0.7f, p);
        File f = tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        // Saved as a JPEG at quality 95 because the screen loads pictures from a file Uri.
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return f;
    }

    private Act_Sketch start(File f, boolean gl) {
        ActivityController<Act_Sketch> c =
                Robolectric.buildActivity(Act_Sketch.class, new Intent().setData(Uri.fromFile(f)));
        if (gl) {
            ConfigurationInfo info = new ConfigurationInfo();
            // ConfigurationInfo keeps the major GL ES version in the upper 16 bits, so 0x20000
            // reports version 2.0. It is set on the shadow before setup so that the screen's check
            // in onCreate sees it.
            info.reqGlEsVersion = 0x20000;
            shadowOf((ActivityManager) c.get().getSystemService(Context.ACTIVITY_SERVICE))
                    .setDeviceConfigurationInfo(info);
        }
        return c.setup().get();
    }

    // runs the queued AsyncTasks and their results on the main thread
    private void settle() {
        // Idling may queue new AsyncTasks, and running them posts their results back to the
        // looper. The loop therefore repeats until a pass runs no task.
        do shadowOf(Looper.getMainLooper()).idle(); while (executor.runAll() > 0);
    }

    // loads the photo and sketches it; the reveal view is then on screen
    private Act_Sketch sketching() throws Exception {
        Act_Sketch a = start(photo("p.jpg", 90, 60), true);
        settle();
        // A single child in dummyLayout shows that the reveal view has been added.
        assertEquals(1, a.dummyLayout.getChildCount());
        return a;
    }

    // draws the reveal, one step a frame, until it ends
    private Bitmap reveal(Act_Sketch a) {
        View v = a.dummyLayout.getChildAt(0);
        Canvas c = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // The 5000-frame cap makes a reveal that never ends fail on the assertion below instead of
        // hanging.
        for (int i = 0; i < 5000 && !a.saving; i++) v.draw(c);
        assertTrue(a.saving);
        return ((BitmapDrawable) a.mainImageView.getDrawable()).getBitmap();
    }

    private static int[] px(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    private static boolean grey(Bitmap b) {
        // A pixel counts as grey when red and blue are each within 8 of green. For example,
        // rgb(100,106,98) passes and rgb(100,120,100) fails.
        for (int c : px(b))
            if (Math.abs(Color.red(c) - Color.green(c)) > 8 || Math.abs(Color.blue(c) - Color.green(c)) > 8)
                return false;
        return true;
    }

    @Test public void photoBecomesPencilFiveSketchAfterReveal() throws Exception {
        Act_Sketch a = sketching();
        // mainImageView stays hidden until the reveal ends.
        assertEquals(View.INVISIBLE, a.mainImageView.getVisibility());
        Bitmap shown = reveal(a);
        assertEquals(View.VISIBLE, a.mainImageView.getVisibility());
        assertEquals(View.INVISIBLE, a.dummyLayout.getVisibility());
        // The shown picture must be exactly PencilSketchFive applied to the loaded resultBitmap,
        // and different from that photo.
        assertTrue(shown.sameAs(new PencilSketchFive().apply(Act_Sketch.resultBitmap)));
        assertFalse(shown.sameAs(Act_Sketch.resultBitmap));
        assertTrue(grey(shown));
    }

    @Test public void eachThumbnailShowsItsOwnStyleOnlyAfterReveal() throws Exception {
        Act_Sketch a = sketching();
        ViewGroup strip = a.findViewById(R.id.sketchFilter);
        // The strip holds 8 styles. Clicking one during the reveal opens no dialog and leaves
        // BitmapHolder.bitmap the same object, so styles apply only once the reveal is over.
        assertEquals(8, strip.getChildCount());
        Bitmap during = BitmapHolder.bitmap;
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        assertNull(a.secondaryDialog);
        settle();
        assertSame(during, BitmapHolder.bitmap);
        reveal(a);
        int[][] styles = new int[8][];
        // Each style is applied in turn and shown in mainImageView from BitmapHolder. Pairwise
        // comparison of the pixel arrays proves all 8 results differ.
        for (int i = 0; i < 8; i++) {
            ((ViewGroup) strip.getChildAt(i)).getChildAt(0).performClick();
            settle();
            assertSame(BitmapHolder.bitmap, ((BitmapDrawable) a.mainImageView.getDrawable()).getBitmap());
            // "Color" and "Color 2" keep the photo's colours, the pencils are grey; 7 is sepia
            assertEquals(i != 0 && i != 2 && i != 7, grey(BitmapHolder.bitmap));
            styles[i] = px(BitmapHolder.bitmap);
            for (int j = 0; j < i; j++)
                assertFalse(i + " like " + j, Arrays.equals(styles[i], styles[j]));
        }
    }

    @Test public void doneOpensEditorWithSketchOnceRevealEnds() throws Exception {
        Act_Sketch a = sketching();
        View done = a.findViewById(R.id.txtDone);
        // Done does nothing before the reveal ends. Afterwards it opens Activity_Main, with the
        // revealed bitmap itself handed over in BitmapHolder.
        done.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        Bitmap sketch = reveal(a);
        done.performClick();
        assertEquals(Activity_Main.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertSame(sketch, BitmapHolder.bitmap);
    }

    @Test public void revealEndsWhereTheFinishedSketchShows() throws Exception {
        Act_Sketch a = start(photo("p.jpg", 200, 300), true);
        settle();
        View root = a.getWindow().getDecorView();
        Bitmap before = null;
        // The whole window is drawn each frame, so the last frame before saving can be compared
        // with the first frame after the switch to mainImageView.
        for (int i = 0; i < 5000 && !a.saving; i++) before = EditorScreenTest.draw(root);
        assertTrue(a.saving);
        // Idling lets the work posted when saving began run before the after-frame is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap after = EditorScreenTest.draw(root);
        int[] at = new int[2];
        a.mainImageView.getLocationInWindow(at);
        Bitmap shown = ((BitmapDrawable) a.mainImageView.getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), a.mainImageView.getWidth());
        Bitmap area = Bitmap.createBitmap(after, at[0], at[1], shown.getWidth(), shown.getHeight());
        // The sweep can leave a few specks of the white cover; all else is the same picture.
        int[] last = px(Bitmap.createBitmap(before, at[0], at[1], shown.getWidth(), shown.getHeight()));
        int[] next = px(area);
        int differ = 0;
        for (int i = 0; i < next.length; i++) if (next[i] != last[i]) differ++;
        // Fewer than 1/200 of the pixels may differ. The 200×300 photo is shown at 240×360, which
        // is 86400 pixels, so the limit is 432.
        assertTrue(differ + " differ", differ < next.length / 200);
        assertTrue(area.sameAs(shown));
    }

    @Test public void portraitSketchReachesTheEditorAndIsSavedUnsquashed() throws Exception {
        Act_Sketch a = start(photo("p.jpg", 200, 300), true);
        settle();
        Bitmap sketch = reveal(a);
        // The 200×300 photo is shown at 240×360, which keeps its 2:3 ratio.
        assertEquals("240x360", sketch.getWidth() + "x" + sketch.getHeight());
        a.findViewById(R.id.txtDone).performClick();
        // The editor is built from the intent Done started, so it gets the sketch through the same
        // path as on a device.
        Activity_Main editor = Robolectric.buildActivity(Activity_Main.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        settle();
        View picture = editor.findViewById(R.id.relStickerView);
        assertEquals("240x360", picture.getWidth() + "x" + picture.getHeight());
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_crop));
        settle();
        Bitmap saved = BitmapFactory.decodeFile(editor.selectedPath);
        assertEquals("240x360", saved.getWidth() + "x" + saved.getHeight());
        // Green is compared on a 60 px grid within 24 to allow for JPEG; a squashed save would
        // move the picture's features and break the match.
        for (int y = 20; y < 360; y += 60)
            for (int x = 20; x < 240; x += 60)
                assertEquals(Color.green(sketch.getPixel(x, y)), Color.green(saved.getPixel(x, y)), 24);
    }

    @Test public void screenClosesWithoutGlEs2OrOnUnsupportedFile() throws Exception {
        File gif = tmp.newFile("a.gif");
        // Without GL ES 2 the screen refuses at once, before any loading.
        Act_Sketch noGl = start(gif, false);
        assertTrue(ShadowToast.showedToast("Editor is not supported in this device."));
        assertTrue(noGl.isFinishing());
        // With GL the empty .gif passes the first check. Finishing then waits until settle runs
        // the load, which rejects the file.
        Act_Sketch a = start(gif, true);
        assertFalse(a.isFinishing());
        settle();
        assertTrue(ShadowToast.showedToast("Unsupported media file."));
        assertTrue(a.isFinishing());
        // a .jpg that holds no picture is refused the same way, not a crash of the loader
        File broken = tmp.newFile("b.jpg");
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not a picture".getBytes());
        out.close();
        Act_Sketch b = start(broken, true);
        settle();
        assertTrue(ShadowToast.showedToast("Image Format not supported ."));
        assertTrue(b.isFinishing());
    }

    @Test public void exifRotationTurnsPicture() throws Exception {
        File f = photo("r.jpg", 90, 60);
        ExifInterface exif = new ExifInterface(f.getPath());
        // EXIF orientation 6 means the picture must be turned 90° clockwise, so the 90×60 photo
        // loads taller than wide.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        start(f, true);
        settle();
        assertTrue(Act_Sketch.resultBitmap.getHeight() > Act_Sketch.resultBitmap.getWidth());
    }

    @Test public void pixelRules() throws Exception {
        // The screen is created without setup, so only its pixel helpers run and no photo is
        // loaded.
        Act_Sketch a = Robolectric.buildActivity(Act_Sketch.class).get();
        // dodge: base 50 with blend 55 gives 64; 100 with 155 is capped at 255; blend 255 gives 255
        Bitmap base = Bitmap.createBitmap(new int[] {Color.rgb(50, 100, 10)}, 1, 1, Bitmap.Config.ARGB_8888);
        Bitmap blend = Bitmap.createBitmap(new int[] {Color.rgb(55, 155, 255)}, 1, 1, Bitmap.Config.ARGB_8888);
        assertEquals(Color.rgb(64, 255, 255), a.blendColorDodge(blend, base).getPixel(0, 0));
        Bitmap two = Bitmap.createBitmap(new int[] {0xFF336699, 0x80FF0000}, 2, 1, Bitmap.Config.ARGB_8888);
        // Inversion maps each colour channel v to 255−v and keeps alpha. For 0xFF336699 that gives
        // 0xCC, 0x99 and 0x66, and the half-transparent pixel keeps alpha 0x80.
        Bitmap inverted = a.invertColors(two);
        assertEquals(0xFFCC9966, inverted.getPixel(0, 0));
        assertEquals(0x80, Color.alpha(inverted.getPixel(1, 0)));
        // A blur radius of 0 yields null instead of a bitmap.
        assertNull(a.fastBlur(two, 0));
        String wide = photo("w.jpg", 40, 30).getPath(), tall = photo("t.jpg", 30, 40).getPath();
        // computeTargetSize fixes the size used by the next loadScaledBitmap. The longer side
        // becomes 100 and the ratio is kept, so 40×30 becomes 100×75 and 30×40 becomes 75×100.
        a.computeTargetSize(wide, 100);
        Bitmap w = a.loadScaledBitmap(wide, 0);
        assertEquals("100x75", w.getWidth() + "x" + w.getHeight());
        a.computeTargetSize(tall, 100);
        Bitmap t = a.loadScaledBitmap(tall, 0);
        assertEquals("75x100", t.getWidth() + "x" + t.getHeight());
    }
}
