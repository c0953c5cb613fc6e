/*
 * Robolectric tests that drive the editor screen, Activity_Main, the way a user would. Each test
 * starts the screen from a picture placed in BitmapHolder. It then clicks bottom buttons, picks
 * rows from the recycler strips, dispatches touches in window coordinates and calls
 * onOptionsItemSelected or onKeyDown. Finally it checks stickers, mode, visibility and drawn or
 * saved pixels. Every helper idles the main looper after acting, so posted layout work and
 * AsyncTask results have landed before any assertion runs.
 */
package da.pencil.sketch.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.editor.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorScreenTest {
    /**
     * Colours the assertions expect: ORANGE inside the first comic sticker, YELLOW at the centre
     * of the first emoji sticker once saved, and FRAME at the border of frame 1.
     */
    private static final int ORANGE = 0xFFFF9800, YELLOW = 0xFFFFEB3B, FRAME = 0xFF00BCD4;
    /**
     * The narrow-picture test reassigns this field; click, touch and the other helpers act on it,
     * while save takes its activity as an argument.
     */
    private Activity_Main activity;

    @Before
    public void setUp() {
        // The save task's background work runs at once; its result still goes through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The sketch as Act_Sketch leaves it: left half red, right half blue.
        Bitmap picture = Bitmap.createBitmap(280, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // With a stride of 140, setPixels writes a 140×200 block starting at x=140. Columns 0–139
        // stay red and columns 140–279 turn blue, so samples at x=10 and at x=265 or 270 land on
        // opposite halves.
        picture.setPixels(fill(140 * 200, Color.BLUE), 0, 140, 140, 0, 140, 200);
        activity = start(picture);
    }

    private static int[] fill(int n, int color) {
        int[] pixels = new int[n];
        java.util.Arrays.fill(pixels, color);
        return pixels;
    }

    /**
     * BitmapHolder.bitmap is a static hand-off, so it must be set before setup() creates the
     * screen. A null picture makes the screen show a toast and finish, as one test checks.
     */
    private static Activity_Main start(Bitmap picture) {
        BitmapHolder.bitmap = picture;
        // setup() runs create, start, resume and makes the screen visible, so views are laid out
        // and their sizes and window positions are known to the helpers.
        Activity_Main a = Robolectric.buildActivity(Activity_Main.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Runs every task already due on the paused main looper; until then posted layout passes,
        // adapter binds and AsyncTask results have not happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void pick(RecyclerView list, int position) {
        // Idling first lets the RecyclerView lay out its rows; a strip that has just been filled
        // has no children to click until layout runs.
        idle();
        // getChildAt indexes the rows laid out on screen, which matches the adapter position only
        // while the strip is scrolled to its start.
        list.getChildAt(position).performClick();
        idle();
    }

    private void menu(int id) {
        // menu_crop acts as done while text or frames are open and as save in mode 0;
        // android.R.id.home is the up button, checked as a way out of the modes.
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    private void back() {
        // onKeyDown receives an ACTION_DOWN back event, as a back press is delivered.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    // A touch at (x, y) in the support layout, dispatched to the activity in window coordinates.
    private void touch(int action, float x, float y) {
        // The layout's window offset is added so callers can give points in the same coordinates
        // as getContentRect.
        int[] loc = new int[2];
        activity.supportLayout.getLocationInWindow(loc);
        touchWindow(action, loc[0] + x, loc[1] + y);
    }

    private void touchWindow(int action, float x, float y) {
        // Down time, event time and meta state are all 0. Each call builds one single-pointer
        // event and sends it down the whole view tree from the activity.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private void tapThirdSwatch() {
        int[] loc = new int[2];
        // Down and up go through dispatchTouchEvent rather than performClick, so the tap takes the
        // same route as a finger, including whatever sticker handling sees touches. It lands 30 px
        // inside the third swatch, which assumes a swatch is at least that large.
        activity.frameRecycler.getChildAt(2).getLocationInWindow(loc);
        touchWindow(MotionEvent.ACTION_DOWN, loc[0] + 30, loc[1] + 30);
        touchWindow(MotionEvent.ACTION_UP, loc[0] + 30, loc[1] + 30);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Keeps only StickerView children in child order, so index 0 is the earliest added and the
     * last one is drawn on top.
     */
    private List<StickerView> stickers() {
        List<StickerView> list = new ArrayList<>();
        for (int i = 0; i < activity.supportLayout.getChildCount(); i++) {
            if (activity.supportLayout.getChildAt(i) instanceof StickerView) {
                list.add((StickerView) activity.supportLayout.getChildAt(i));
            }
        }
        return list;
    }

    private StickerView addSticker(int button) {
        click(button);
        // Row 0 is the first image of the set the button opened; the new sticker ends up last
        // among the children.
        pick(activity.frameRecycler, 0);
        List<StickerView> list = stickers();
        return list.get(list.size() - 1);
    }

    private void addText(String text) {
        // Setting textInput fires the text watcher; menu_crop then turns the typed text into a
        // sticker, or into nothing when it is empty.
        click(R.id.imgBottomText);
        activity.textInput.setText(text);
        menu(R.id.menu_crop);
    }

    // Adds a text sticker, focuses it and opens it again through its edit button.
    private StickerView openTextEdit(String text) {
        addText(text);
        StickerView sticker = stickers().get(stickers().size() - 1);
        // The first tap focuses the sticker at its centre. The second, 4 px inside the top-right
        // corner, hits the edit button, which puts the screen in mode 1.
        Rect r = sticker.getContentRect();
        tap(r.centerX(), r.centerY());
        tap(r.right - 4, r.top + 4);
        assertEquals(1, activity.mode);
        return sticker;
    }

    private Bitmap background() {
        // The picture is the stickerView's background drawable, so flips and frames are read from
        // its bitmap in picture coordinates.
        return ((BitmapDrawable) activity.stickerView.getBackground()).getBitmap();
    }

    static Bitmap draw(View view) {
        // Draws the view at its laid-out size into an offscreen canvas, capturing children as
        // drawn regardless of window position; it is static and package-visible so
        // SketchScreenTest reuses it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Colours compared channel by channel, loosely enough for JPEG.
    private static void assertColor(int expected, int actual) {
        // Each 8-bit channel, alpha included, must differ by less than 40. For example, 0xFFF0100A
        // passes against Color.RED: the channels differ by 0, 15, 16 and 10.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 40);
        }
    }

    private Bitmap save(Activity_Main a) {
        // The permission is granted first, so menu_crop saves at once instead of asking as in the
        // permission test.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_crop));
        idle();
        // selectedPath is set by the save. decodeFile returns null when nothing readable was
        // written there.
        return BitmapFactory.decodeFile(a.selectedPath);
    }

    @Test
    public void flipMirrorsTheBackground() {
        // Flip mirrors left to right, so column x maps to 279−x. x=10 now shows the former blue at
        // 269, and x=270 shows the former red at 9.
        click(R.id.imgBottomFlip);
        assertColor(Color.BLUE, background().getPixel(10, 100));
        assertColor(Color.RED, background().getPixel(270, 100));
    }

    @Test
    public void stickerButtonsAddStickersOverThePicture() {
        // The three buttons open the comic, emoji and love sets. Each sticker's tag is the asset
        // path of the image picked, in the order added.
        addSticker(R.id.imgBottomSticker1);
        addSticker(R.id.imgBottomSticker2);
        StickerView love = addSticker(R.id.imgBottomSticker3);
        List<StickerView> list = stickers();
        assertEquals("sticker_comic/sticker_type_text_1.png", list.get(0).getTag());
        assertEquals("sticker_emoji/frame_sticker_1.png", list.get(1).getTag());
        assertEquals("sticker_loves/sticker_type_love_1.png", list.get(2).getTag());
        // Half the screen width, centred on the picture, drawn over it, but scaled down so that its
        // corner buttons (12 px round) stay inside the picture.
        assertEquals(new Rect(52, 12, 228, 188), love.getContentRect());
        // Point (140,100) is the picture centre, covered by the love sticker, so the drawn sticker
        // layer shows the sticker's colour there instead of red or blue.
        assertColor(0xFFE91E63, draw(activity.findViewById(R.id.relStickerView)).getPixel(140, 100));
    }

    @Test
    public void touchesMoveScaleFlipFocusAndDeleteASticker() {
        StickerView sticker = addSticker(R.id.imgBottomSticker1);
        // The comic sticker is wider than tall and is placed at 180×135, centred near (140,100) on
        // the 280×200 picture.
        assertEquals(new Rect(50, 33, 230, 168), sticker.getContentRect());
        // Dragging from the centre by (−20,−10) focuses the sticker and moves its rect by exactly
        // that offset, from (50,33) to (30,23).
        touch(MotionEvent.ACTION_DOWN, 140, 100);
        touch(MotionEvent.ACTION_MOVE, 120, 90);
        touch(MotionEvent.ACTION_UP, 120, 90);
        assertTrue(sticker.isFocusable());
        assertEquals(new Rect(30, 23, 210, 158), sticker.getContentRect());

        // Pressing the bottom-right corner grabs the scale handle. The drag lengthens its distance
        // from the centre (120,90) from about 112.5 to 137.5, so the rect scales about 1.22 about
        // the centre, from 180×135 to 220×164.
        touch(MotionEvent.ACTION_DOWN, 210, 158);
        touch(MotionEvent.ACTION_MOVE, 230, 173);
        touch(MotionEvent.ACTION_UP, 230, 173);
        Rect r = sticker.getContentRect();
        assertEquals(new Rect(10, 8, 230, 172), r);

        // The sticker is a right triangle standing on its left side; flipping puts it on the right.
        int y = r.top + r.height() * 2 / 5, left = r.left + r.width() / 4, right = r.left + r.width() * 3 / 4;
        // The samples lie at 2/5 height and at 1/4 and 3/4 width of the rect (10,8,230,172), that
        // is (65,73) and (175,73).
        assertColor(ORANGE, draw(sticker).getPixel(left, y));
        assertEquals(0, Color.alpha(draw(sticker).getPixel(right, y)));
        // Tapping the bottom-left corner hits the flip button, which mirrors the sticker inside
        // its own rect.
        tap(r.left, r.bottom);
        assertEquals(0, Color.alpha(draw(sticker).getPixel(left, y)));
        assertColor(ORANGE, draw(sticker).getPixel(right, y));

        // A tap on bare picture at (270,5), outside the sticker, clears its focus.
        tap(270, 5);
        assertFalse(sticker.isFocusable());

        tap(r.centerX(), r.centerY());
        assertTrue(sticker.isFocusable());
        // With focus back, pressing the top-left corner hits the delete button; the sticker goes
        // on ACTION_DOWN alone, with no up event.
        touch(MotionEvent.ACTION_DOWN, r.left, r.top);
        assertTrue(stickers().isEmpty());
    }

    @Test
    public void editButtonOfAPictureStickerColoursIt() {
        StickerView love = addSticker(R.id.imgBottomSticker3);
        // The first tap focuses the love sticker. (224,16) lies near the top-right of its rect
        // (52,12,228,188), where the edit button sits, and for a picture sticker that opens the
        // colour strip.
        tap(140, 100);
        tap(224, 16);
        idle();
        // A real tap on the third swatch of the strip: the sticker keeps its focus and takes the colour.
        tapThirdSwatch();
        // The colour is stored as its string and drawn opaque as 0xFF828282 at the centre.
        assertEquals("#828282", love.getColor());
        assertTrue(love.isFocusable());
        assertEquals(0xFF828282, draw(love).getPixel(140, 100));
    }

    @Test
    public void theTopOfTwoOverlappingStickersMovesAndTakesTheColour() {
        StickerView lower = addSticker(R.id.imgBottomSticker3);
        // Both stickers land on the same rect; only the later one, drawn on top, may take the drag
        // and the focus.
        StickerView upper = addSticker(R.id.imgBottomSticker3);
        Rect start = lower.getContentRect();
        assertEquals(start, upper.getContentRect());
        touch(MotionEvent.ACTION_DOWN, 140, 100);
        touch(MotionEvent.ACTION_MOVE, 120, 110);
        touch(MotionEvent.ACTION_UP, 120, 110);
        assertTrue(upper.isFocusable());
        assertFalse(lower.isFocusable());
        assertEquals(start, lower.getContentRect());
        Rect moved = upper.getContentRect();
        assertEquals(start.left - 20, moved.left);
        assertEquals(start.top + 10, moved.top);

        // The upper sticker's edit button lies over the lower one.
        tap(moved.right, moved.top);
        tapThirdSwatch();
        assertEquals("#828282", upper.getColor());
        // A sticker that was never coloured reports an empty colour string.
        assertEquals("", lower.getColor());
    }

    @Test
    public void aWideTextStickerFitsANarrowPictureAndItsDeleteButtonWorks() {
        // The 180×300 portrait picture is narrower than the first one; the text sticker's view
        // takes the picture's 180 px width.
        Bitmap portrait = Bitmap.createBitmap(180, 300, Bitmap.Config.ARGB_8888);
        portrait.eraseColor(Color.GRAY);
        activity = start(portrait);
        click(R.id.imgBottomText);
        // Left alignment is chosen before typing, and the screen must keep it when the sticker is
        // made.
        click(R.id.txtAlign);
        activity.textInput.setText("Left");
        menu(R.id.menu_crop);
        StickerView sticker = stickers().get(0);
        assertEquals(180, sticker.getWidth());
        Rect r = sticker.getContentRect();
        // The whole text view and the 12 px round corner buttons lie inside the picture.
        assertTrue(r.toString(), r.left >= 12 && r.right <= 168 && r.top >= 12 && r.bottom <= 288);
        // Focus comes first; the delete button at the top-left corner must still be hit, even
        // though the rect sits at least 12 px inside the picture.
        tap(r.centerX(), r.centerY());
        touch(MotionEvent.ACTION_DOWN, r.left, r.top);
        assertTrue(stickers().isEmpty());
    }

    @Test
    public void anEmptiedEditLeavesNoStickerEditingSoNewTextAddsOne() {
        StickerView first = openTextEdit("Hello");
        // Emptying an edited sticker's text and confirming leaves its text as "Hello" and ends
        // editing. The next text therefore adds a second sticker instead of overwriting the first.
        activity.textInput.setText("");
        menu(R.id.menu_crop);
        assertFalse(first.isEditing());

        addText("World");
        assertEquals(2, stickers().size());
        assertEquals("Hello", first.getText());
        assertEquals("World", stickers().get(1).getText());
    }

    @Test
    public void typedTextBecomesATextSticker() {
        // Text mode shows the header with the input. Without choices, the sticker gets tag "text",
        // white and the first font.
        click(R.id.imgBottomText);
        assertEquals(View.VISIBLE, activity.headerLayout.getVisibility());
        activity.textInput.setText("Hello");
        assertEquals("Hello", activity.textView.getText().toString());
        menu(R.id.menu_crop);
        StickerView sticker = stickers().get(0);
        assertEquals("text", sticker.getTag());
        assertEquals("Hello", sticker.getText());
        assertEquals("#ffffff", sticker.getColor());
        assertEquals("font_typefaces/font_suit_1.ttf", sticker.getFont());
        assertEquals(View.GONE, activity.headerLayout.getVisibility());
    }

    @Test
    public void textTakesFontColourAlignAndShadow() {
        click(R.id.imgBottomText);
        activity.textInput.setText("Hi");
        // Typeface row 1 gives font_suit_7 and colour row 3 gives #515A5A. One align click gives
        // LEFT gravity, stored as align 2. One shadow click gives radius 1.6, stored as circle 1.
        click(R.id.txtTypeFace);
        pick(activity.colorRecycler, 1);
        click(R.id.txtColor);
        pick(activity.colorRecycler, 3);
        click(R.id.txtAlign);
        click(R.id.txtSHadow);
        assertEquals(Color.parseColor("#515A5A"), activity.textView.getCurrentTextColor());
        assertEquals(Gravity.LEFT, activity.textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(1.6f, activity.textView.getShadowRadius(), 0);
        menu(R.id.menu_crop);
        StickerView sticker = stickers().get(0);
        assertEquals("#515A5A", sticker.getColor());
        assertEquals("font_typefaces/font_suit_7.ttf", sticker.getFont());
        assertEquals(2, sticker.getAlign());
        assertEquals(1, sticker.getCircle());
    }

    @Test
    public void editButtonOfATextStickerEditsTheSameSticker() {
        // assertSame shows the new text and alignment are written back into the same StickerView
        // rather than a new one being added.
        StickerView sticker = openTextEdit("Hello");
        assertEquals("Hello", activity.textInput.getText().toString());
        activity.textInput.setText("World");
        click(R.id.txtAlign);
        menu(R.id.menu_crop);
        assertEquals(1, stickers().size());
        assertSame(sticker, stickers().get(0));
        assertEquals("World", sticker.getText());
        assertEquals(2, sticker.getAlign());
        assertFalse(sticker.isEditing());
    }

    @Test
    public void framesLieOverThePictureUntilTheFirstThumbRestoresIt() {
        // Frames mode hides the bottom tools. Frame 1 paints its border over the picture at (5,5),
        // while (70,100) inside still shows the red half.
        click(R.id.imgBottomFilter);
        assertEquals(View.GONE, activity.findViewById(R.id.linBottomLayout).getVisibility());
        pick(activity.frameRecycler, 1);
        assertColor(FRAME, background().getPixel(5, 5));
        assertColor(Color.RED, background().getPixel(70, 100));
        menu(R.id.menu_crop);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linBottomLayout).getVisibility());

        // Thumb 0 restores the plain picture, and back then returns from mode 3 to mode 0 without
        // the exit dialog.
        click(R.id.imgBottomFilter);
        pick(activity.frameRecycler, 0);
        back();
        assertColor(Color.RED, background().getPixel(5, 5));
        assertEquals(0, activity.mode);
    }

    @Test
    public void saveAsksPermissionThenWritesTheTrimmedPictureAndOpensShare() {
        addSticker(R.id.imgBottomSticker2);
        // Without the storage permission, the save requests it with code 102 and writes nothing,
        // so selectedPath stays null.
        menu(R.id.menu_crop);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertNull(activity.selectedPath);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant comes back through onRequestPermissionsResult with the same code, and the save
        // then carries on.
        activity.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Bitmap saved = BitmapFactory.decodeFile(activity.selectedPath);
        // The saved file is trimmed to the 280×200 picture. Its samples hit the red half, the blue
        // half and the emoji sticker at the centre.
        assertEquals(280, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertColor(Color.RED, saved.getPixel(10, 100));
        assertColor(Color.BLUE, saved.getPixel(265, 100));
        assertColor(YELLOW, saved.getPixel(140, 100));
        // No interstitial loads here, so saving goes straight on to the share screen.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        assertEquals(activity.selectedPath, share.getData().toString());
    }

    @Test
    public void backAsksBeforeLeavingToTheStartScreen() {
        // In mode 0, back opens a confirm dialog; its negative button only closes it, starting
        // nothing and not finishing.
        back();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second back followed by the positive button starts Act_Start and finishes the editor.
        back();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Act_Start.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndMenuLeaveTextFramesAndMode2WithoutTheDialog() {
        // Text mode, frames and a directly set mode 2 are each left once by back and once by the
        // home item; 0 marks mode 2, which has no button. After all six exits, the mode 0 state
        // must be fully restored.
        for (int button : new int[]{R.id.imgBottomText, R.id.imgBottomFilter, 0}) {
            for (boolean viaBack : new boolean[]{true, false}) {
                if (button == 0) {
                    activity.mode = 2;
                } else {
                    click(button);
                }
                if (viaBack) {
                    back();
                } else {
                    menu(android.R.id.home);
                }
                assertEquals(0, activity.mode);
                assertEquals(View.GONE, activity.headerLayout.getVisibility());
                assertEquals(View.VISIBLE, activity.findViewById(R.id.linBottomLayout).getVisibility());
                assertTrue(activity.findViewById(R.id.imgBottomFlip).isClickable());
                assertEquals("Photo Frames", activity.guideText.getText().toString());
            }
        }
        // getLatestDialog stays null only if none of the six exits opened the exit dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyTextAddsNoSticker() {
        // Empty text adds no sticker, yet it still returns to mode 0 and hides the header.
        addText("");
        assertTrue(stickers().isEmpty());
        assertEquals(0, activity.mode);
        assertEquals(View.GONE, activity.headerLayout.getVisibility());
    }

    @Test
    public void withoutAPictureTheEditorSaysSoAndCloses() {
        // A null picture in BitmapHolder makes the screen show its large-size toast and finish.
        Activity_Main a = start(null);
        assertTrue(ShadowToast.showedToast("Couldn't handle this image, It has large size!"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void savingKeepsTheWholeCaptureWhenNothingShowsAndTrimsToALine() {
        // A new ARGB_8888 bitmap is fully transparent, so there is nothing to trim to and the save
        // keeps the whole relEditorSave size.
        Activity_Main a = start(Bitmap.createBitmap(280, 200, Bitmap.Config.ARGB_8888));
        View area = a.findViewById(R.id.relEditorSave);
        Bitmap saved = save(a);
        assertEquals(area.getWidth(), saved.getWidth());
        assertEquals(area.getHeight(), saved.getHeight());

        Bitmap line = Bitmap.createBitmap(280, 200, Bitmap.Config.ARGB_8888);
        // One red row at y=100 is the only visible content, so trimming reduces the save to 280×1.
        line.setPixels(fill(280, Color.RED), 0, 280, 0, 100, 280, 1);
        saved = save(start(line));
        assertEquals(280, saved.getWidth());
        assertEquals(1, saved.getHeight());
    }
}
