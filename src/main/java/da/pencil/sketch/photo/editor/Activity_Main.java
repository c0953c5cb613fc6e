/*
 * Runs the photo editing screen. The bitmap in BitmapHolder becomes the background of the sticker
 * area, and asset images and rendered text become StickerView children of supportLayout. Saving
 * goes through a storage-permission check to SavePhotoTask. An integer mode decides what the back
 * key and toolbar menu do: 0 is the plain editor, 1 is text editing, and 2 and 3 return to the
 * editor, with 3 committing or reverting the adjustment levels that applyFilters turns into a
 * GPUImage filter chain. dispatchTouchEvent intercepts touches to focus, raise or open editing on
 * the topmost sticker before normal dispatch. Separate listener classes receive this activity and
 * call its package-level methods; onCreate must bind the views first, and cropMenuItem exists only
 * after onCreateOptionsMenu.
 */
package da.pencil.sketch.photo.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.editor.adapter.AssetAdapter;
import com.editor.adapter.ColorAdapter;
import com.editor.adapter.FontAdapter;
import com.editor.adapter.StickerAdapter;
import com.editor.image.util.BitmapLoader;
import com.editor.image.util.BitmapUtils;
import com.editor.view.EditorUtils;
import com.editor.view.ScreenUtils;
import com.editor.view.StickerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import me.grantland.widget.AutofitTextView;

public class Activity_Main extends PermissionActivity {

    /**
     * Selects how the back key and menu items behave: 0 is the plain editor and 1 is text editing,
     * entered from a text sticker's edit button or a double tap. Modes 2 and 3 both fall back to
     * 0; mode 3 also commits or reverts the adjustment levels.
     */
    int mode = 0;
    /**
     * Photo taken from BitmapHolder in onCreate. Its pixel size fixes supportLayout's size, and
     * setStickerBackground merges overlays onto it.
     */
    Bitmap image;
    /**
     * applyFilters adds a lookup step only when this name no longer contains the default thumb
     * name.
     */
    String imageName = "thumb_show_00001";
    AutofitTextView textView;
    /**
     * Set true only when the save item is chosen in mode 0; back and home reset it to false.
     */
    boolean cropRequested;
    private int toolbarColor;
    private int toolbarWidgetColor;
    private String toolbarTitle;
    /**
     * Tinted with the toolbar widget colour in onCreate and put on cropMenuItem while text is
     * edited; saveIcon is put back when editing ends.
     */
    Drawable doneIcon;
    private Drawable saveIcon;
    private Bitmap maskBitmap;
    RecyclerView frameRecycler;
    private ImageView filterButton;
    private ImageView flipButton;
    private ImageView comicStickerButton;
    private ImageView emojiStickerButton;
    private ImageView loveStickerButton;
    private ImageView textButton;
    RelativeLayout headerLayout;
    RelativeLayout stickerView;
    TextView guideText;
    private LinearLayout bottomLayout;
    RecyclerView colorRecycler;
    private ColorAdapter colorAdapter;
    ImageView shadowButton;
    ImageView alignButton;
    EditText textInput;
    private StickerAdapter stickerAdapter;
    RelativeLayout supportLayout;
    /**
     * Screen width in pixels. Stickers are scaled so their longer side is half of it, and the mask
     * is two fifths of it.
     */
    private int screenSize;
    MenuItem cropMenuItem;
    /**
     * Time of the first tap of a possible double tap; a second tap counts only within 300 ms of
     * it.
     */
    private long lastTapTime;
    private boolean doubleTapPending = false;
    /**
     * editText, textColor and fontPath hold the current text style; applyTextStyle fills them and
     * they are copied onto a text sticker when it is committed.
     */
    private String editText;
    private String textColor;
    private String fontPath;
    private String[] fontNames;
    /**
     * Reused by every sticker loader; after loading it holds folder-prefixed asset paths such as
     * "sticker_comic/<name>".
     */
    String[] stickerNames;
    String selectedPath;
    /**
     * Hex strings that Color.parseColor accepts; the list is handed to ColorAdapter when a sticker
     * without text is edited.
     */
    String[] colorValues = new String[]{"#ffffff", "#d4d4d4", "#828282", "#515A5A", "#444444", "#000000", "#873600", "#9C640C", "#9A7D0A", "#1D8348", "#0E6655", "#1A5276", "#2980B9", "#5B2C6F", "#F08080", "#7B241C", "#CB4335", "#e60012", "#499157", "#f44444", "#d38f23", "#0099cc", "#f9d1fa", "#c3e2cc", "#50e3c2", "#f24c4c", "#ffa0f5", "#3ebde0", "#f8d9f7", "#e3ac55", "#00cc9e", "#cc5200", "#8b00cc", "#cc008b", "#a3cc00"};
    /**
     * onPrepareOptionsMenu shows the loader item while this is true and the save item once
     * setupToolbar clears it.
     */
    boolean isLoading = true;
    private int toolbarHeightPx;

    InterstitialAd interstitialAd;
    ProgressDialog progressDialog;

    /**
     * Working adjustment levels. Exposure and temperature are neutral at 6 and the rest at 0,
     * which matches the tests in applyFilters.
     */
    private int contrastLevel = 0;
    private int exposureLevel = 6;
    /**
     * Committed copies of the levels. Confirming mode 3 copies the working levels here; cancelling
     * copies these back and rebuilds the filters.
     */
    private int savedContrast = 0;
    private int savedExposure = 6;

    private int savedHighlight = 0;
    private int savedShadow = 0;
    private int savedSaturation = 0;
    private int savedTemperature = 6;
    private int savedVignette = 0;

    private int highlightLevel = 0;
    private int shadowLevel = 0;
    private int saturationLevel = 0;
    private int temperatureLevel = 6;
    private int vignetteLevel = 0;

    /**
     * Set on ACTION_DOWN when a sticker claimed the touch; read on ACTION_UP to decide whether
     * sticker focus is cleared.
     */
    private boolean touchHandled;
    /**
     * bindAssetListener attaches ThumbShowListener to this adapter, so it must be assigned before
     * that call.
     */
    AssetAdapter assetAdapter;

    /**
     * Builds a filter chain from the current levels. A step is added only when its level differs
     * from the neutral value (6 for exposure and temperature, 0 for the rest). Steps go in a fixed
     * order: exposure, contrast, saturation, highlights and shadows, temperature, vignette,
     * lookup. Any exception inside is caught and dropped.
     */
    private void applyFilters() {
        try {
            Boolean applyingFilter = false;

            GPUImageFilterGroup filter = new GPUImageFilterGroup();

            // Exposure runs opposite to the level around 1.0. Level 8 maps to 1.2 and ends as 0.8;
            // level 4 maps to 0.8 and ends as 1.2.
            if (exposureLevel != 6) {
                applyingFilter = true;
                float mappedValue = 1f + ((exposureLevel-6) * 0.1f);
                float finalValue = 2f - mappedValue; // Go in reverse
                GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
                exposureFilter.setExposure(finalValue);
                filter.addFilter(exposureFilter);
            }

            if (contrastLevel != 0) {
                applyingFilter = true;
                // Each contrast step adds 0.1 to 1.0: level 3 gives 1.3 and level -2 gives 0.8.
                float finalValue = 1f + (contrastLevel * 0.1f);
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                contrastFilter.setContrast(finalValue);
                filter.addFilter(contrastFilter);
            }
            if (saturationLevel != 0) {
                applyingFilter = true;
                // Saturation is a tenth of the level, so level 5 gives 0.5 and level 10 gives 1.0.
                float finalValue = saturationLevel * 0.1f;
                GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter();
                saturationFilter.setSaturation(finalValue);
                filter.addFilter(saturationFilter);
            }
            if (highlightLevel != 0 || shadowLevel != 0) {
                applyingFilter = true;
                // Highlights fall from 1.0 by 0.08 per step and shadows rise from 0 by 0.08 per
                // step, so level 5 gives 0.6 and 0.4. The step is added when either level is non-zero.
                float highlights = 1.0f - (highlightLevel * 0.08f);
                float shadows = shadowLevel * 0.08f;
                GPUImageHighlightShadowFilter highlightShadowFilter = new GPUImageHighlightShadowFilter();
                highlightShadowFilter.setHighlights(highlights);
                highlightShadowFilter.setShadows(shadows);
                filter.addFilter(highlightShadowFilter);
            }

            if (temperatureLevel != 6) {
                applyingFilter = true;
                // Each step below 6 moves 200 degrees from 5000 and each step above moves 400.
                // Level 4 gives 5000 + 200 * -2 = 4600; level 8 gives 5000 + 400 * 2 = 5800.
                float temperatureDegrees = 5000.0f + (temperatureLevel < 6 ? 200 : 400) * (temperatureLevel - 6);
                GPUImageWhiteBalanceFilter temperatureFilter = new GPUImageWhiteBalanceFilter();
                temperatureFilter.setTemperature(temperatureDegrees);
                filter.addFilter(temperatureFilter);
            }

            if (vignetteLevel != 0) {
                applyingFilter = true;
                PointF center = new PointF();
                center.x = 0.5f;
                center.y = 0.5f;

                float vignetteStart = 0.3f;

                // The vignette is centred, black and starts at 0.3; its end shrinks by 0.01 per
                // level, so level 20 ends at 0.8.
                GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter(center, new float[]{0.0f, 0.0f, 0.0f}, vignetteStart, 1.0f - vignetteLevel * 0.01f);
                filter.addFilter(vignetteFilter);

            }

            if (!imageName.contains("thumb_show_00001")) {
                applyingFilter = true;
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                // The lookup asset name comes from the thumb name with "thumb_" removed and "jpg"
                // replaced by "png". For example, "image_editor/thumb_x.jpg" becomes
                // "image_editor/x.png".
                Bitmap bitmap = BitmapLoader.decodeAsset(this, new int[]{512, 512}, imageName.replace("thumb_", "").replace("jpg", "png"));
                lookupFilter.setBitmap(bitmap);
                filter.addFilter(lookupFilter);
            }

            if (applyingFilter) {
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Replaces the sticker area's background with the photo merged with the given overlay, so any
     * earlier overlay is dropped rather than stacked.
     */
    private void setStickerBackground(Bitmap bitmap) {
        stickerView.setBackground(new BitmapDrawable(BitmapUtils.mergeBitmaps(this, image, bitmap)));
    }

    /**
     * Adds a new StickerView that fills supportLayout, aligned to imgSubColor's top and bottom,
     * with the asset that the thumb path names.
     */
    void addStickerFromAsset(String selectedPath) {
        // Creating sticker view and adding to support layout
        StickerView mCurrentView = new StickerView(this, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imgSubColor);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.imgSubColor);
        supportLayout.addView(mCurrentView, layoutParams);

        // Setting image to sticker
        Bitmap bitmap = BitmapLoader.decodeAsset(this, new int[]{512, 512}, selectedPath.replace("thumb_", ""));

        // Scales so the longer side is half the screen width, evaluated left to right in integers.
        // With a width of 1080, a 400x200 bitmap becomes 540 by 540*200/400 = 270, and a 200x400
        // one becomes 270 by 540.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = BitmapUtils.resize(bitmap, screenSize / 2, screenSize / 2 * bitmap.getHeight() / bitmap.getWidth());
        } else {
            bitmap = BitmapUtils.resize(bitmap, screenSize / 2 * bitmap.getWidth() / bitmap.getHeight(), screenSize / 2);
        }

        mCurrentView.setImage(bitmap, true);
        // The tag keeps the asset path the sticker came from.
        mCurrentView.setTag(selectedPath); //setting additional info to sticker
    }

    /**
     * Empty arguments leave that part of the style unchanged. Text is mirrored into both the
     * preview and the input field. A colour that Color.parseColor rejects throws before the font
     * is applied.
     */
    void applyTextStyle(String color, String font, String text) {

        // Applying styles to text view
        if (!text.equals("")) {
            textView.setText(text);
            textInput.setText(text);
            editText = text;
        }

        if (!color.equals("")) {
            textView.setTextColor(Color.parseColor(color));
            textColor = color;
        }

        if (!font.equals("")) {
            textView.setTypeface(Typeface.createFromAsset(getAssets(), font));
            fontPath = font;
        }
    }

    /**
     * Turns the bottom tool buttons and the sticker layout on or off together.
     */
    void setControlsClickable(boolean isClickable) {
        filterButton.setClickable(isClickable);
        emojiStickerButton.setClickable(isClickable);
        loveStickerButton.setClickable(isClickable);
        textButton.setClickable(isClickable);
        comicStickerButton.setClickable(isClickable);
        flipButton.setClickable(isClickable);
        supportLayout.setClickable(isClickable);
    }

    /**
     * Text stickers are tagged "text" and carry their text, colour, font, alignment and shadow.
     * The touch handler reads these back to restore the editor; the alignment and shadow come from
     * the Integer tags that cycleTextAlign and toggleTextShadow keep on their buttons.
     */
    private void addTextSticker(Bitmap bitmap) {
        // Creating sticker view and adding to support layout
        StickerView mCurrentView = new StickerView(this, true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imgSubColor);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.imgSubColor);
        supportLayout.addView(mCurrentView, layoutParams);

        // Setting image to sticker
        mCurrentView.setImage(bitmap, true);
        mCurrentView.setTag("text"); //setting additional info to sticker

        // Setting additional properties
        mCurrentView.setColor(textColor);
        mCurrentView.setFont(fontPath);
        mCurrentView.setText(editText);
        mCurrentView.setAlign((Integer) alignButton.getTag());
        mCurrentView.setCircle((Integer) shadowButton.getTag());
    }

    /**
     * The default thumb restores the plain photo from BitmapHolder; any other thumb decodes its
     * full asset and merges it over the photo.
     */
    void setBackgroundFromAsset(String selectedPath) {
        if (selectedPath.contains("show_00001")) {
            stickerView.setBackground(new BitmapDrawable(BitmapHolder.bitmap));
        } else {
            Bitmap bitmap = BitmapLoader.decodeAsset(this, new int[]{512, 512}, selectedPath.replace("thumb_", "").replace("jpg", "png"));
            setStickerBackground(bitmap);
        }
    }

    /**
     * Scans every pixel for the box holding all pixels not equal to Color.TRANSPARENT (0). For
     * example, kept pixels at (2,3) and (5,7) give x 2..5 and y 3..7, a 4 by 5 crop. The scan
     * makes one getPixel call per pixel.
     */
    private Bitmap cropTransparentBorder(Bitmap image) {
        int minX = image.getWidth();
        int minY = image.getHeight();
        int maxX = 0;
        int maxY = 0;
        for (int i = 0; i < image.getWidth(); i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                int color = image.getPixel(i, j);
                if (color != Color.TRANSPARENT) {
                    if (minY > j) {
                        minY = j;
                    }
                    if (maxY < j) {
                        maxY = j;
                    }
                    if (minX > i) {
                        minX = i;
                    }
                    if (maxX < i) {
                        maxX = i;
                    }
                }
            }
        }

        int width = maxX - minX + 1;
        int height = maxY - minY + 1;

        // If no pixel is kept, minX stays above maxX and the width is not positive; then the
        // original bitmap is returned.
        if (width > 0 && height > 0) {
            return Bitmap.createBitmap(image, minX, minY, width, height);
        }
        return image;
    }

    @SuppressLint("PrivateResource")
    private void readCropIntent(Intent intent) {
        // 50 dp converted to pixels for this display.
        toolbarHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        // Toolbar colours and title come from intent extras, with resource colours as defaults.
        toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.bottom_bg));
        toolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.header_color));
        toolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        // A missing or empty title falls back to the photo frames string.
        toolbarTitle = !TextUtils.isEmpty(toolbarTitle) ? toolbarTitle : getResources().getString(R.string.photo_frames);
        // setupToolbar looks up views, so this runs only after setContentView.
        setupToolbar();
    }

    /**
     * Same as addStickerFromAsset except for the larger 720 size argument and a true sticker flag.
     */
    void addLargeSticker(String selectedPath) {
        // Creating sticker view and adding to support layout
        StickerView mCurrentView = new StickerView(this, true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imgSubColor);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.imgSubColor);
        supportLayout.addView(mCurrentView, layoutParams);

        // Setting image to sticker
        Bitmap bitmap = BitmapLoader.decodeAsset(this, new int[]{720, 720}, selectedPath.replace("thumb_", ""));

        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = BitmapUtils.resize(bitmap, screenSize / 2, screenSize / 2 * bitmap.getHeight() / bitmap.getWidth());
        } else {
            bitmap = BitmapUtils.resize(bitmap, screenSize / 2 * bitmap.getWidth() / bitmap.getHeight(), screenSize / 2);
        }

        mCurrentView.setImage(bitmap, true);
        mCurrentView.setTag(selectedPath); //setting additional info to sticker
    }

    /**
     * Uses the path exactly as given, without removing "thumb_", then scales and tags like the
     * other sticker adders.
     */
    final void addStickerFromPath(String selectedPath) {
        // Creating sticker view and adding to support layout
        StickerView mCurrentView = new StickerView(this, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imgSubColor);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.imgSubColor);
        supportLayout.addView(mCurrentView, layoutParams);

        // Setting image to sticker
        Bitmap bitmap = BitmapLoader.decodeAsset(this, new int[]{512, 512}, selectedPath);

        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = BitmapUtils.resize(bitmap, screenSize / 2, screenSize / 2 * bitmap.getHeight() / bitmap.getWidth());
        } else {
            bitmap = BitmapUtils.resize(bitmap, screenSize / 2 * bitmap.getWidth() / bitmap.getHeight(), screenSize / 2);
        }

        mCurrentView.setImage(bitmap, true);
        mCurrentView.setTag(selectedPath); //setting additional info to sticker
    }

    /**
     * Cycles center, left, right. After each call the tag names the alignment now shown: 1 center,
     * 2 left, 3 right. This is the mapping the touch handler uses when it restores a sticker. A
     * tag outside 1 to 3 changes nothing.
     */
    final void cycleTextAlign() {
        if (alignButton.getTag().equals(1)) {
            textView.setGravity(Gravity.LEFT);
            alignButton.setImageResource(R.drawable.editor_src_text_align_left);
            alignButton.setTag(2);
        } else if (alignButton.getTag().equals(2)) {
            textView.setGravity(Gravity.RIGHT);
            alignButton.setImageResource(R.drawable.editor_src_text_align_right);
            alignButton.setTag(3);
        } else if (alignButton.getTag().equals(3)) {
            textView.setGravity(Gravity.CENTER);
            alignButton.setImageResource(R.drawable.editor_src_text_align_center);
            alignButton.setTag(1);
        }
    }

    /**
     * Tag 0 means no shadow and 1 means a white shadow of radius 1.6 offset 4,4; radius 0 removes
     * it.
     */
    final void toggleTextShadow() {
        if (shadowButton.getTag().equals(0)) {
            shadowButton.setImageResource(R.drawable.editor_src_text_shadow_fill);
            shadowButton.setTag(1);
            textView.setShadowLayer(1.6f, 4.0f, 4.0f, Color.WHITE);
        } else if (shadowButton.getTag().equals(1)) {
            shadowButton.setTag(0);
            shadowButton.setImageResource(R.drawable.editor_src_text_shadow_nill);
            textView.setShadowLayer(0, 0, 0, Color.WHITE);
        }
    }

    /**
     * The ad unit comes from a string resource, and loadInterstitialAd requests the first ad right
     * away.
     */
    private void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ads_interstial));
        interstitialAd.setAdListener(new AdClosedShareListener(this));
        loadInterstitialAd();
    }

    /**
     * Each call builds a new request and starts loading the next interstitial.
     */
    final void loadInterstitialAd() {
        AdRequest ads = new AdRequest.Builder().build();
        interstitialAd.loadAd(ads);
    }

    /**
     * A newly created StickerAdapter has no listener, so each sticker loader calls this right
     * after swapping adapters.
     */
    private void bindStickerListener() {
        stickerAdapter.setListener(new StickerClickListener(this));
    }

    final void bindAssetListener() {
        assetAdapter.setListener(new ThumbShowListener(this));
    }

    @Override
    @SuppressLint("ShowToast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The banner request is built and loaded before the image check, so it is sent even if the
        // screen closes at once.
        AdView adView = (AdView) findViewById(R.id.adsBanner);
        AdRequest ads = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                .tagForChildDirectedTreatment(true)
                .build();
        adView.loadAd(ads);

        // Sets up the toolbar from the launching intent; this must follow setContentView.
        readCropIntent(getIntent());
        cropRequested = false;

        screenSize = ScreenUtils.getScreenWidth(this);
        // When BitmapHolder holds no bitmap, only a message is shown, none of the views below
        // are bound, and the screen closes.
        image = BitmapHolder.bitmap;
        if (image == null) {
            try {
                Toast.makeText(this, "Couldn't handle this image, It has large size!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {

            doneIcon = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_done);
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables from the same resource.
            doneIcon.mutate();
            doneIcon.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
            saveIcon = ContextCompat.getDrawable(this, R.drawable.editor_src_save);
            saveIcon.mutate();


            supportLayout = (RelativeLayout) findViewById(R.id.relEditorSupport);
            // supportLayout takes the photo's exact pixel size, centred, so stickers are laid out
            // over the image area.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(image.getWidth(), image.getHeight());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            supportLayout.setLayoutParams(layoutParams);

            stickerView = (RelativeLayout) findViewById(R.id.relStickerView);

            maskBitmap = BitmapLoader.decodeResource(this, new int[]{300, 300}, R.drawable.btn_mask);
            // With a width of 1080 the mask becomes 432 by 432.
            maskBitmap = BitmapUtils.resize(maskBitmap, screenSize * 2 / 5, screenSize * 2 / 5);

            frameRecycler = (RecyclerView) findViewById(R.id.frameRecycleView);
            // The sticker area starts with the unmerged photo as its background.
            stickerView.setBackground(new BitmapDrawable(image));
            frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            flipButton = (ImageView) findViewById(R.id.imgBottomFlip);
            // Each tool button gets a listener that holds this activity and calls back into it.
            flipButton.setOnClickListener(new FlipImageClickListener(this));

            filterButton = (ImageView) findViewById(R.id.imgBottomFilter);
            filterButton.setOnClickListener(new FilterClickListener(this));

            emojiStickerButton = (ImageView) findViewById(R.id.imgBottomSticker2);
            emojiStickerButton.setOnClickListener(new EmojiStickerClickListener(this));

            loveStickerButton = (ImageView) findViewById(R.id.imgBottomSticker3);
            loveStickerButton.setOnClickListener(new LoveStickerClickListener(this));

            comicStickerButton = (ImageView) findViewById(R.id.imgBottomSticker1);
            comicStickerButton.setOnClickListener(new ComicsStickerClickListener(this));

            textButton = (ImageView) findViewById(R.id.imgBottomText);
            textButton.setOnClickListener(new TextToolClickListener(this));

            // Header Layout
            headerLayout = (RelativeLayout) findViewById(R.id.relativeHeader);
            colorRecycler = (RecyclerView) findViewById(R.id.recycleColor);
            textView = (AutofitTextView) findViewById(R.id.autoTextView);
            textInput = (EditText) findViewById(R.id.mainTxtEditText);

            ImageView doneButton = (ImageView) findViewById(R.id.txtKeyboard);
            doneButton.setOnClickListener(new TextInputClickListener(this));

            // The input field uses a fixed font asset from the same folder that loadFontTypefaces
            // lists.
            textInput.setTypeface(Typeface.createFromAsset(getAssets(), "font_typefaces/font_suit_7.ttf"));
            textInput.addTextChangedListener(new TextWatcherListener(this));


            ImageView fontButton = (ImageView) findViewById(R.id.txtTypeFace);
            fontButton.setOnClickListener(new ShowLayoutClickListener(this));

            ImageView colorButton = (ImageView) findViewById(R.id.txtColor);
            colorButton.setOnClickListener(new ShowStickersClickListener(this));

            alignButton = (ImageView) findViewById(R.id.txtAlign);
            alignButton.setOnClickListener(new TextAlignClickListener(this));

            shadowButton = (ImageView) findViewById(R.id.txtSHadow);
            shadowButton.setOnClickListener(new TextShadowClickListener(this));

            bottomLayout = (LinearLayout) findViewById(R.id.linBottomLayout);

            // Ads start last, once all views are bound.
            initAds();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 102 is the request code checkPermissionAndSave uses. When granted, the check runs
            // again and now starts the save; when denied, nothing happens.
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionAndSave();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Colours the toolbar and title from the values readCropIntent stored; guideText is kept to
     * show each mode's title later.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.appNameFile);
        // Set all of the Toolbar coloring
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(toolbarWidgetColor);
        guideText = (TextView) toolbar.findViewById(R.id.txtGuide);
        guideText.setTextColor(toolbarWidgetColor);
        guideText.setText(toolbarTitle);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        isLoading = false;
    }

    /**
     * Saves at once when write permission is held; otherwise requests it with code 102 and resumes
     * in onRequestPermissionsResult.
     */
    private void checkPermissionAndSave() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            new SavePhotoTask(this).execute();
        } else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_Write), 102);
        }
    }

    /**
     * Draws the relEditorSave layout at its current size into a new ARGB_8888 bitmap. The layout
     * must already be measured, since createBitmap rejects a zero width or height.
     */
    final Bitmap captureEditorBitmap() {

        RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.relEditorSave);
        Bitmap bitmap = Bitmap.createBitmap(mLayout.getWidth(), mLayout.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        mLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Writes EditorUtils.savedBitmap, trimmed of its transparent border, as a JPEG at quality 90
     * under external storage. The file name is the current time in milliseconds. When writing
     * fails an empty path is returned, which SavePhotoTask reports as a failed save.
     */
    final String saveBitmapToFile() {
        final String extStorage = Environment.getExternalStorageDirectory().toString();
        // No separator is added around the resource string, so it must supply them; the name ends
        // in "<millis>.jpg".
        String mPath = extStorage + getString(R.string.save_image_path) + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(mPath);
        File parent = imageFile.getParentFile();

        // The mkdirs result is unchecked; if the folder still does not exist, the stream below
        // throws FileNotFoundException and an empty path is returned.
        if (!parent.exists()) {
            parent.mkdirs();
        }

        // try-with-resources closes the stream on every return path, including the early empty
        // returns.
        try (OutputStream fout = new FileOutputStream(mPath)) {
            Bitmap tobitMap = cropTransparentBorder(EditorUtils.savedBitmap);
            // compress answers false when the stream could not take the JPEG (a full disk).
            if (!tobitMap.compress(Bitmap.CompressFormat.JPEG, 90, fout)) {
                return "";
            }
            fout.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return mPath;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Sticker hit testing runs only while the text header is hidden; during text editing,
        // touches go straight to normal dispatch.
        if (headerLayout.getVisibility() == View.GONE) {
            // Capturing on touch to send to stickers
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchHandled = false;
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                // Moves the touch point into supportLayout's coordinates, using the offsets
                // EditorUtils computes.
                x -= EditorUtils.getLeftOffset(supportLayout);
                y -= EditorUtils.getTopOffset(supportLayout);

                // Iterating through childs and finding out which is focusable and touched
                for (int i = supportLayout.getChildCount() - 1; i >= 0; i--) {
                    try {
                        if (supportLayout.getChildAt(i) instanceof StickerView) {
                            // The scale, flip, edit and delete buttons count only on the focused
                            // sticker. Every branch breaks, so only the topmost sticker hit is
                            // acted on and lower stickers are not tested.
                            StickerView mCurrentView = (StickerView) supportLayout.getChildAt(i);

                            // Check type of button touched
                            if (mCurrentView.isOnScaleButton(x, y) && mCurrentView.isFocusable()) {
                                touchHandled = true;
                                break;

                            } else if (mCurrentView.isOnFlipButton(x, y) && mCurrentView.isFocusable()) {
                                touchHandled = true;
                                break;

                            } else if (mCurrentView.isOnEditButton(x, y) && mCurrentView.isFocusable()) {
                                touchHandled = true;

                                // Sticker without text: offer colour choices
                                if (mCurrentView.getText().equals("")) {
                                    colorAdapter = new ColorAdapter(colorValues, this, frameRecycler.getHeight());
                                    frameRecycler.setAdapter(colorAdapter);
                                    colorAdapter.setListener(new TextOptionsClickListener(this));
                                } else {
                                    // Main text editing
                                    guideText.setText(getResources().getString(R.string.edit_texts));
                                    mode = 1;
                                    mCurrentView.setEdit(true);

                                    // Header Layout
                                    cropMenuItem.setIcon(doneIcon);
                                    headerLayout.setVisibility(View.VISIBLE);
                                    colorRecycler.setVisibility(View.GONE);
                                    textInput.setVisibility(View.VISIBLE);
                                    alignButton.setTag(mCurrentView.getAlign());
                                    textInput.requestFocus();

                                    //Align 3 type switching
                                    if (alignButton.getTag().equals(1)) {
                                        textView.setGravity(Gravity.CENTER);
                                        alignButton.setImageResource(R.drawable.editor_src_text_align_center);
                                    } else if (alignButton.getTag().equals(2)) {
                                        textView.setGravity(Gravity.LEFT);
                                        alignButton.setImageResource(R.drawable.editor_src_text_align_left);
                                    } else if (alignButton.getTag().equals(3)) {
                                        textView.setGravity(Gravity.RIGHT);
                                        alignButton.setImageResource(R.drawable.editor_src_text_align_right);
                                    }

                                    // Restores the stored shadow state with the same 0 or 1
                                    // meaning as toggleTextShadow.
                                    shadowButton.setTag(mCurrentView.getCircle());

                                    if (shadowButton.getTag().equals(0)) {
                                        shadowButton.setImageResource(R.drawable.editor_src_text_shadow_nill);
                                        textView.setShadowLayer(0, 0, 0, Color.WHITE);
                                    } else if (shadowButton.getTag().equals(1)) {
                                        shadowButton.setImageResource(R.drawable.editor_src_text_shadow_fill);
                                        textView.setShadowLayer(1.6f, 4.0f, 4.0f, Color.WHITE);
                                    }

                                    // Applying previous styles to input
                                    applyTextStyle(mCurrentView.getColor(), mCurrentView.getFont(), mCurrentView.getText());

                                    InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imgr.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                                }
                                break;

                            } else if (mCurrentView.isOnDeleteButton(x, y) && mCurrentView.isFocusable()) {
                                touchHandled = true;
                                break;

                                // Touch event for image
                            } else if (mCurrentView.getContentRect().contains(x, y)) {
                                touchHandled = true;

                                // Clears focus on all stickers, then focuses this one.
                                // bringToFront moves it to the end of the child list, so later
                                // taps test it first.
                                if (!mCurrentView.isFocusable()) {
                                    disableStickerFocus();
                                    mCurrentView.setFocusable(true);
                                    mCurrentView.bringToFront();
                                }

                                // Double touch for editing text sticker
                                if (doubleTapPending && System.currentTimeMillis() - lastTapTime <= 300) {
                                    doubleTapPending = false;

                                    if (!mCurrentView.getText().equals("")) {
                                        // Main text editing
                                        guideText.setText(getResources().getString(R.string.edit_texts));
                                        mode = 1;
                                        mCurrentView.setEdit(true);

                                        // Header Layout
                                        cropMenuItem.setIcon(doneIcon);
                                        headerLayout.setVisibility(View.VISIBLE);
                                        colorRecycler.setVisibility(View.GONE);
                                        textInput.setVisibility(View.VISIBLE);
                                        alignButton.setTag(mCurrentView.getAlign());
                                        textInput.requestFocus();

                                        //Align 3 type switching
                                        if (alignButton.getTag().equals(1)) {
                                            textView.setGravity(Gravity.CENTER);
                                            alignButton.setImageResource(R.drawable.editor_src_text_align_center);
                                        } else if (alignButton.getTag().equals(2)) {
                                            textView.setGravity(Gravity.LEFT);
                                            alignButton.setImageResource(R.drawable.editor_src_text_align_left);
                                        } else if (alignButton.getTag().equals(3)) {
                                            textView.setGravity(Gravity.RIGHT);
                                            alignButton.setImageResource(R.drawable.editor_src_text_align_right);
                                        }

                                        shadowButton.setTag(mCurrentView.getCircle());

                                        if (shadowButton.getTag().equals(0)) {
                                            shadowButton.setImageResource(R.drawable.editor_src_text_shadow_nill);
                                            textView.setShadowLayer(0, 0, 0, Color.WHITE);
                                        } else if (shadowButton.getTag().equals(1)) {
                                            shadowButton.setImageResource(R.drawable.editor_src_text_shadow_fill);
                                            textView.setShadowLayer(1.6f, 4.0f, 4.0f, Color.WHITE);
                                        }

                                        // Applying previous styles to input
                                        applyTextStyle(mCurrentView.getColor(), mCurrentView.getFont(), mCurrentView.getText());
                                        InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imgr.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                                    }

                                } else {
                                    // First tap: arm the double tap and record its time.
                                    doubleTapPending = true;
                                    lastTapTime = System.currentTimeMillis();
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Log.i("Photos to Collage", e.getMessage());
                    }
                }
            }

            // If no sticker claimed the touch, focus is cleared. With the colour strip showing, a
            // release inside the strip's band keeps focus, so picking a colour does not deselect
            // the sticker.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                Rect r = new Rect(0, frameRecycler.getTop(), screenSize, frameRecycler.getTop() + frameRecycler.getHeight());
                // Clearing sticker edit outside actios
                if (!touchHandled) {
                    if (frameRecycler.getAdapter() != colorAdapter) {
                        disableStickerFocus();
                    } else {
                        if (!r.contains((int) ev.getX(), (int) ev.getY())) {
                            disableStickerFocus();
                        }
                    }
                }
            }
        }

        // Exceptions from the default dispatch are ignored
        boolean consumed = false;
        try {
            consumed = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return consumed;
    }

    /**
     * Clears focus on every StickerView child; other children are skipped.
     */
    private void disableStickerFocus() {
        for (int i = 0; i < supportLayout.getChildCount(); i++) {
            try {
                if (supportLayout.getChildAt(i) instanceof StickerView) {
                    supportLayout.getChildAt(i).setFocusable(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    /**
     * Clears the editing mark on every StickerView child, so no sticker is matched when text is
     * committed later.
     */
    private void disableStickerEdit() {
        for (int i = 0; i < supportLayout.getChildCount(); i++) {
            try {
                if (supportLayout.getChildAt(i) instanceof StickerView) {
                    ((StickerView) supportLayout.getChildAt(i)).setEdit(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }


    @Override
    public void onBackPressed() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Activity_Main.this);
        alertDialogBuilder.setMessage("Are you sure want to go back ?");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Yes", new GoToStartDialogListener(Activity_Main.this));
        alertDialogBuilder.setNegativeButton("No", new CancelMainDialogListener(Activity_Main.this));
        alertDialogBuilder.create().show();
    }

    // Loading Resources
    final void loadStickerComic() {
        try {
            // Lists the folder; when listing throws, stickerNames keeps its previous value.
            stickerNames = getAssets().list("sticker_comic");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stickerNames != null) {
            List<String> mListAlbum = new ArrayList<>();
            for (String stickerName : stickerNames) {
                // Keeps only names containing the comic prefix and prepends the folder path.
                if (stickerName.contains("sticker_type_text_")) {
                    mListAlbum.add("sticker_comic/" + stickerName); //add to path of asset
                }
            }

            stickerNames = mListAlbum.toArray(new String[mListAlbum.size()]);
            // A new adapter replaces the strip's contents, then its click listener is bound.
            stickerAdapter = new StickerAdapter(stickerNames, Activity_Main.this);
            frameRecycler.setAdapter(stickerAdapter);
            bindStickerListener();
        }
    }

    /**
     * Same flow as loadStickerComic for the emoji folder, filtered on "frame_sticker_".
     */
    final void loadStickerEmoji() {
        try {
            stickerNames = getAssets().list("sticker_emoji");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stickerNames != null) {
            List<String> mListAlbum = new ArrayList<>();
            for (String stickerName : stickerNames) {
                if (stickerName.contains("frame_sticker_")) {
                    mListAlbum.add("sticker_emoji/" + stickerName); //add to path of asset
                }
            }

            stickerNames = mListAlbum.toArray(new String[mListAlbum.size()]);
            stickerAdapter = new StickerAdapter(stickerNames, Activity_Main.this);
            frameRecycler.setAdapter(stickerAdapter);
            bindStickerListener();
        }
    }

    /**
     * Same flow as loadStickerComic for the loves folder, filtered on "sticker_type_love_".
     */
    final void loadStickerLoves() {
        try {
            stickerNames = getAssets().list("sticker_loves");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stickerNames != null) {
            List<String> mListAlbum = new ArrayList<>();
            for (String stickerName : stickerNames) {
                if (stickerName.contains("sticker_type_love_")) {
                    mListAlbum.add("sticker_loves/" + stickerName); //add to path of asset
                }
            }

            stickerNames = mListAlbum.toArray(new String[mListAlbum.size()]);
            stickerAdapter = new StickerAdapter(stickerNames, Activity_Main.this);
            frameRecycler.setAdapter(stickerAdapter);
            bindStickerListener();
        }
    }

    /**
     * Collects "thumb_" entries but sets no adapter here. EditorLayoutListener, registered on
     * frameRecycler's layout observer, handles the list after layout.
     */
    final void loadEditorImages() {
        try {
            stickerNames = getAssets().list("image_editor");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stickerNames != null) {
            List<String> mListAlbum = new ArrayList<>();
            for (String stickerName : stickerNames) {
                if (stickerName.contains("thumb_")) {
                    mListAlbum.add("image_editor/" + stickerName); //add to path of asset
                }
            }

            stickerNames = mListAlbum.toArray(new String[mListAlbum.size()]);

            frameRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new EditorLayoutListener(this));
        }
    }

    /**
     * Every file in the font folder is kept, without a name filter, and shown in the header's
     * colour strip with ItemSelectCallback as its listener.
     */
    final void loadFontTypefaces() {
        try {
            fontNames = getAssets().list("font_typefaces");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fontNames != null) {
            for (int i = 0; i < fontNames.length; i++) {
                fontNames[i] = "font_typefaces/" + fontNames[i];
            }
            FontAdapter mAdapter = new FontAdapter(fontNames, Activity_Main.this);
            colorRecycler.setAdapter(mAdapter);
            mAdapter.setListener(new ItemSelectCallback(Activity_Main.this));
        }
    }

    /**
     * Hides the keyboard only when some view has focus; otherwise nothing happens.
     */
    final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In mode 0 the confirmation dialog shows and the key still goes on to super.onKeyDown
            // below.
            if (mode == 0) {
                cropRequested = false;
                onBackPressed();
            } else if (mode == 1) {
                // Leaving text mode drops every editing mark and hides the header, so no text is
                // committed.
                disableStickerEdit();
                mode = 0;

                headerLayout.setVisibility(View.GONE);
                guideText.setText(getResources().getString(R.string.photo_frames));
                setControlsClickable(true);
                cropMenuItem.setIcon(saveIcon);
                return result;
            } else if (mode == 2) {
                mode = 0;
                guideText.setText(getResources().getString(R.string.photo_frames));
                setControlsClickable(true);
                cropMenuItem.setIcon(saveIcon);
                return result;
            } else if (mode == 3) {
                // Back in mode 3 discards the working levels by restoring the committed ones, then
                // rebuilds the filters.
                exposureLevel = savedExposure;
                contrastLevel = savedContrast;
                highlightLevel = savedHighlight;
                shadowLevel = savedShadow;
                saturationLevel = savedSaturation;
                temperatureLevel = savedTemperature;
                vignetteLevel = savedVignette;
                applyFilters();

                mode = 0;
                // The bottom bar and frame strip are shown again when leaving mode 3.
                bottomLayout.setVisibility(View.VISIBLE);
                frameRecycler.setVisibility(View.VISIBLE);

                guideText.setText(getResources().getString(R.string.photo_frames));
                setControlsClickable(true);
                cropMenuItem.setIcon(saveIcon);
                return result;
            }
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the save item and the loader item is visible, depending on isLoading.
        menu.findItem(R.id.menu_crop).setVisible(!isLoading);
        menu.findItem(R.id.menu_loader).setVisible(isLoading);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @SuppressLint("PrivateResource")
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);
        // The loader icon is tinted with the widget colour and its animation started; the cast
        // expects an Animatable drawable.
        MenuItem menuItem = menu.findItem(R.id.menu_loader);
        Drawable menuItemLoading = menuItem.getIcon();
        if (menuItemLoading != null) {
            try {
                menuItemLoading.mutate();
                menuItemLoading.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
                menuItem.setIcon(menuItemLoading);
            } catch (IllegalStateException e) {
                Log.i("Photos to Collage", e.getMessage());
            }
            ((Animatable) menuItem.getIcon()).start();
        }

        // cropMenuItem exists only from here on; the touch and key handlers change its icon.
        cropMenuItem = menu.findItem(R.id.menu_crop);
        cropMenuItem.setIcon(saveIcon);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In mode 0 the save item starts the permission check and save, and home closes the
        // screen.
        if (mode == 0) {
            if (item.getItemId() == R.id.menu_crop) {
                cropRequested = true;
                checkPermissionAndSave();
            } else if (item.getItemId() == android.R.id.home) {
                cropRequested = false;
                finish();
            }
        } else if (mode == 1) {
            if (item.getItemId() == R.id.menu_crop) {
                //Main text view bitmap saving
                editText = textView.getText().toString();
                // Empty text adds or changes no sticker and leaves none marked as editing; text
                // mode still ends below.
                if (editText.equals("")) {
                    disableStickerEdit();
                } else {

                    // The preview is rendered through its drawing cache, and the bitmap is taken
                    // before the cache is turned off.
                    textView.setDrawingCacheEnabled(true);
                    textView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    Bitmap bitmap = Bitmap.createBitmap(textView.getDrawingCache());
                    textView.setDrawingCacheEnabled(false);

                    // Looks for the sticker marked as editing and writes the new style and image
                    // into it; if none is marked, a new text sticker is added.
                    boolean added = false;
                    // Finding the selected sticker for editing, if not new will be added
                    for (int i = 0; i < supportLayout.getChildCount(); i++) {
                        try {
                            if (supportLayout.getChildAt(i) instanceof StickerView) {
                                if (((StickerView) supportLayout.getChildAt(i)).isEditing()) {
                                    // Disable edit and set text to created sticker
                                    added = true;
                                    ((StickerView) supportLayout.getChildAt(i)).setEdit(false);
                                    // Saving all the styles to sticker
                                    ((StickerView) supportLayout.getChildAt(i)).setText(editText);
                                    ((StickerView) supportLayout.getChildAt(i)).setColor(textColor);
                                    ((StickerView) supportLayout.getChildAt(i)).setFont(fontPath);
                                    ((StickerView) supportLayout.getChildAt(i)).setAlign((Integer) alignButton.getTag());
                                    ((StickerView) supportLayout.getChildAt(i)).setCircle((Integer) shadowButton.getTag());

                                    ((StickerView) supportLayout.getChildAt(i)).setImage(bitmap, false);
                                    added = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Log.i("Photos to Collage", e.getMessage());
                        }
                    }

                    if (!added) {
                        addTextSticker(bitmap);
                    }
                }
            } else if (item.getItemId() == android.R.id.home) {
                // Clearing all sticker edit outside actions
                disableStickerEdit();
            }

            // Every mode 1 item ends text mode: header hidden, title reset, tools enabled and
            // keyboard hidden.
            headerLayout.setVisibility(View.GONE);
            mode = 0;
            guideText.setText(getResources().getString(R.string.photo_frames));
            setControlsClickable(true);
            hideKeyboard();
        } else if (mode == 2) {
            // In mode 2 any item returns to mode 0.
            item.getItemId();
            mode = 0;
            guideText.setText(getResources().getString(R.string.photo_frames));
            setControlsClickable(true);
        } else if (mode == 3) {
            // In mode 3 the save item commits the working levels; any other item restores the
            // committed ones and rebuilds the filters.
            if (item.getItemId() == R.id.menu_crop) {
                savedExposure = exposureLevel;
                savedContrast = contrastLevel;
                savedHighlight = highlightLevel;
                savedShadow = shadowLevel;
                savedSaturation = saturationLevel;
                savedTemperature = temperatureLevel;
                savedVignette = vignetteLevel;
            } else {
                exposureLevel = savedExposure;
                contrastLevel = savedContrast;
                highlightLevel = savedHighlight;
                shadowLevel = savedShadow;
                saturationLevel = savedSaturation;
                temperatureLevel = savedTemperature;
                vignetteLevel = savedVignette;
                applyFilters();
            }

            bottomLayout.setVisibility(View.VISIBLE);
            frameRecycler.setVisibility(View.VISIBLE);

            mode = 0;
            guideText.setText(getResources().getString(R.string.photo_frames));
            setControlsClickable(true);
        }

        // On every path the menu icon goes back to saveIcon before the default handling runs.
        cropMenuItem.setIcon(saveIcon);
        return super.onOptionsItemSelected(item);
    }
}
