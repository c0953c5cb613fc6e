/*
 * Android activity that shows a photo and turns it into pencil, colour and sepia sketch variants.
 * Creating it clears BitmapHolder.bitmap and builds one ColorProcessor that the EffectsProcessor
 * and most filter objects in applyFilter share. onCreate checks for OpenGL ES 2, reads the screen
 * size, starts LoadImageTask and fills a strip with one clickable thumbnail per filter title.
 * Loading calls computeTargetSize before loadScaledBitmap, and applyFilter keeps each filter's
 * first result in a per-filter field. The grayscale, invert, blur and colour-dodge helpers form
 * the pipeline of one filter.
 */
package da.pencil.sketch.photo.editor;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sketch.effects.ColorProcessor;
import com.sketch.effects.ColorSketchTwo;
import com.sketch.effects.EffectBase;
import com.sketch.effects.EffectsProcessor;
import com.sketch.effects.PencilSketchFive;
import com.sketch.effects.PencilSketchOne;
import com.sketch.effects.PencilSketchThree;
import com.sketch.effects.PencilSketchTwo;
import com.sketch.effects.SketchColorFilter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.IntBuffer;

@SuppressLint("InflateParams")
@SuppressWarnings("deprecation")
public class Act_Sketch extends android.support.v7.app.AppCompatActivity implements Animation.AnimationListener {
	/**
	 * Static, so the current and original bitmaps are shared by every instance of the activity and
	 * outlive any one of them.
	 */
	public static Bitmap resultBitmap,originalBitmap;
	boolean processing = false;
	private int screenHeight;
	private int screenWidth;
	private String[] filterTitles = new String[] {"Color","Pencil 1","Color 2","Pencil 2","Pencil 3","Pencil 4","Pencil 5","Sepia"};
	/**
	 * onCreate indexes this array with the same loop as filterTitles, so it needs at least as many
	 * entries, in matching order.
	 */
	private Integer[] filterThumbnails= new Integer[] {R.drawable.filter_view_1,R.drawable.filter_view_2,R.drawable.filter_view_3
			,R.drawable.filter_view_4,R.drawable.filter_view_5,R.drawable.filter_view_6,R.drawable.filter_view_7,R.drawable.filter_view_8};
	/**
	 * Per-filter results of applyFilter, null until that filter first succeeds; cachedPencil5
	 * serves both index 6 and the sepia index 7.
	 */
	private Bitmap cachedColor2 = null;
	private Bitmap cachedPencil3 = null;
	private Bitmap cachedColorFilter;
	private boolean ready = false;
	private Bitmap cachedBitmap = null;
	int sampleSize = 1;
	/**
	 * Set by computeTargetSize and read by loadScaledBitmap as the exact output size before
	 * rotation.
	 */
	private int targetWidth;
	private int targetHeight;
	boolean animateIn = true;
	boolean animateOut = true;
	private Animation animation1;
	private Animation animation2;
	private Animation animation3;
	int picResolution;
	private int sdkVersion;
	private Bitmap cachedPencil2 = null;
	private Bitmap cachedPencil1 = null;
	private Bitmap cachedPencil4 = null;
	private Bitmap cachedPencil5 = null;
	boolean saving = false;
	Uri imageUri;
	String imagePath;
	ProgressDialog progressDialog,secondaryDialog;
	private Boolean destroyed;
	private String[] toolTitles;
	private ColorProcessor processingContext;
	private EffectBase effectProcessor;
	private ImageButton doneButton;
	private com.google.android.gms.ads.AdView adView;
	FrameLayout dummyLayout;
	ImageView mainImageView;
	Canvas canvas;
	
	/**
	 * Runs before onCreate, so both processors receive the activity before its views exist;
	 * clearing the static BitmapHolder.bitmap drops whatever bitmap it still references.
	 */
	public Act_Sketch(){
		if (null != BitmapHolder.bitmap)
			BitmapHolder.bitmap = null;

		this.imageUri = null;
		this.imagePath = null;
		this.destroyed = false;
		this.toolTitles = null;
		this.processingContext = new ColorProcessor(this,this);
		this.effectProcessor = new EffectsProcessor(this,this.processingContext);
	}
	
	/**
	 * Maps the EXIF orientation tag to degrees for loadScaledBitmap; normal, mirrored and
	 * transposed orientations, a missing tag and a file that cannot be read all give 0.
	 */
	float getExifRotation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90.0f;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180.0f;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270.0f;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0.0f;
	}
	
	// color dodge of a single channel
	private int colorDodgeChannel(int base, int blend)
	  {
	    // The result is base times 256 over (255 minus blend), capped at 255: base 100 with blend
	    // 128 gives 25600 / 127 = 201, while base 200 with blend 200 gives 930 and is capped. A
	    // blend of 255 would divide by zero, so it returns 255 directly.
	    if (blend != 255)
	      return Math.min(255, (base << 8) / (255 - blend));
	    return blend;
	  }
	
	/**
	 * Reads the DATA column of the first row; when the query returns no cursor, the URI's own path
	 * is returned instead.
	 */
	String getRealPathFromUri(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, null, null, null,
				null);
		if (cursor == null)
			return uri.getPath();
		else {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			String path = cursor.getString(columnIndex);
			cursor.close();
			return path;
		}
	}
	
	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback and emptying
	 * every ViewGroup after its children are handled, so drawables stop referencing the views. Any
	 * exception is printed and ends the walk at that point.
	 */
	private void unbindViews(View paramView) {
		Object localObject;
		try {
			localObject = paramView.getBackground();
			if (localObject != null) {
				paramView.getBackground().setCallback(null);
			}
			if ((paramView instanceof ViewGroup)) {
				for (int i = 0; i < ((ViewGroup) paramView).getChildCount(); i += 1)
					unbindViews(((ViewGroup) paramView).getChildAt(i));
				((ViewGroup) paramView).removeAllViews();
				return;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			return;
		}
	}
	
	/**
	 * Fits the image inside a square of side sideLength, keeping its aspect ratio; only bounds are
	 * decoded. A 4000x3000 image with side 1080 gives 1080x810; a 3000x4000 image gives 810x1080.
	 */
	void computeTargetSize(String path, float sideLength) {
		float height = sideLength;
		float width = sideLength;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// If the bounds cannot be read, BitmapFactory sets both to -1, the ratio becomes 1 and the
		// target is the full square.
		float aspectRatio = (float) options.outWidth / options.outHeight;
		if (aspectRatio > 1.0F) {
			height /= aspectRatio;
		} else {
			width = aspectRatio * height;
		}
		this.targetWidth = (int) width;
		this.targetHeight = (int) height;
	}

	private void checkGlSupport() {
		boolean glEs2Supported = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
				.getDeviceConfigurationInfo().reqGlEsVersion >= 131072;
		if (!glEs2Supported) {
			Toast.makeText(getApplicationContext(),
					"Editor is not supported in this device.", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	private void initViews() {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		this.screenHeight = localDisplayMetrics.heightPixels;
		this.screenWidth = localDisplayMetrics.widthPixels;
		// Default output resolution is the screen width; readIntentExtras may replace it.
		this.picResolution = this.screenWidth;
		this.dummyLayout = ((FrameLayout) findViewById(R.id.dummyFrameLayout));
		this.mainImageView = ((ImageView) findViewById(R.id.imgSketchMain));
		this.doneButton = ((ImageButton) findViewById(R.id.txtDone));
	}

	private void initAnimationsAndTask() {
		this.sdkVersion = Build.VERSION.SDK_INT;
		new LoadImageTask(this).execute(new Void[0]);
		this.animation1 = AnimationUtils.loadAnimation(this, R.anim.anim_1);
		this.animation2 = AnimationUtils.loadAnimation(this, R.anim.anim_2);
		this.animation3 = AnimationUtils.loadAnimation(this, R.anim.anim_3);
	}

	final void readIntentExtras() {
		Intent localIntent = getIntent();
		// imageUri is null when the intent carries no data URI.
		this.imageUri = localIntent.getData();
		// Both extras are optional: a missing tool_title leaves toolTitles null, and a missing
		// picresolution keeps screenWidth, so initViews must run first for that default to exist.
		this.toolTitles = localIntent.getStringArrayExtra("tool_title");
		this.picResolution = localIntent.getIntExtra("picresolution",
				this.screenWidth);
	}
	
	/**
	 * Returns a new mutable ARGB_8888 copy and leaves the source as it was.
	 */
	public Bitmap applySepia(Bitmap source) {

		ColorMatrix sepiaMatrix = new ColorMatrix();

		// Each row weighs the input red, green and blue; white becomes red 0.393+0.769+0.189 =
		// 1.351, clamped to 255, and blue 0.937 × 255 = 239, giving the warm tint. The fourth row
		// keeps alpha.
		sepiaMatrix
				.set(new float[] { 0.393F, 0.769F, 0.189F, 0, 0, 0.349F, 0.686F,
						0.168F, 0, 0, 0.272F, 0.534F, 0.131F, 0, 0, 0, 0, 0,
						1F, 0, 0, 0, 0, 0, 1F });

		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
				sepiaMatrix);

		Bitmap dest = source.copy(Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setColorFilter(colorFilter);
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(dest, 0, 0, paint);
		
		return dest;

	}
	
	/**
	 * filter indexes filterTitles, in its order. Each result is kept in its own field after the
	 * first success and returned afterwards whatever bitmap is passed, so those fields must be
	 * cleared when the source image changes. A failure or an unknown index returns the input
	 * unchanged.
	 */
	public Bitmap applyFilter(Bitmap source, int filter) {
			switch (filter) {
			default:
				return source;
			case 0:
				// The filter object is built before the cache check, so it is created on every
				// call, even when the cached result is returned.
				SketchColorFilter localSketchColorFilter = new SketchColorFilter(this, this.processingContext);
				if (this.cachedColorFilter != null) {
					return this.cachedColorFilter;
				}
				try {
					// Throwable is caught, so an OutOfMemoryError on a large image also falls back
					// to returning the source.
					this.cachedColorFilter = localSketchColorFilter.apply(source);
					return this.cachedColorFilter;
				} catch (Throwable e) {
					e.printStackTrace();
					return source;
				}	
			case 1:
				PencilSketchOne localPencilSketchOne = new PencilSketchOne(this,this.processingContext);
				if (this.cachedPencil1 != null) {
					return this.cachedPencil1;
				}
				try {
					this.cachedPencil1 = localPencilSketchOne.apply(source);
					return this.cachedPencil1;
				}catch (Throwable e) {
					e.printStackTrace();
					return source;
				}
			case 2:
				ColorSketchTwo localColorSketchTwo = new ColorSketchTwo(this,this.processingContext);
				if (this.cachedColor2 != null) {
					return this.cachedColor2;
				}
				try {
					this.cachedColor2 = localColorSketchTwo.apply(source);
					return this.cachedColor2;
				} catch (Throwable e) {
					e.printStackTrace();
					return source;
				}
			case 3:
				PencilSketchTwo localPencilSketchTwo = new PencilSketchTwo(this,this.processingContext);
				if (this.cachedPencil2 != null) {
					return this.cachedPencil2;
				}
				try {
					this.cachedPencil2 = localPencilSketchTwo.apply(source);
					return this.cachedPencil2;
				} catch (Throwable e) {
					e.printStackTrace();
					return source;
				}
			case 4:
				PencilSketchThree localPencilSketchThree = new PencilSketchThree(this,this.processingContext);
				if (this.cachedPencil3 != null) {
					return this.cachedPencil3;
				}
				try {
					this.cachedPencil3 = localPencilSketchThree.apply(source);
					return this.cachedPencil3;
				} catch (Throwable e) {
					e.printStackTrace();
					return source;
				}
			// Grayscale, invert, blur with radius 7, then colour-dodge the blurred negative over
			// the grayscale: in flat areas the blend is close to 255 minus the base, so the dodge
			// reaches white, while edges stay dark.
			case 5:
				if (this.cachedPencil4 != null) {
					return this.cachedPencil4;
				}
				Bitmap localBitmap2;
				Bitmap file1;
				Bitmap file2;
				try {
					file1 = toGrayscale(source);
					localBitmap2 = invertColors(file1);
					file2 = fastBlur(localBitmap2, 7);
					// Each intermediate is recycled once nothing reads it; the negative is needed
					// only as blur input.
					if (localBitmap2 != null) {
						if (!localBitmap2.isRecycled()) {
							localBitmap2.recycle();
							System.gc();
						}
					}
					this.cachedPencil4 = blendColorDodge(file2, file1);
					if (file1 != null) {
						if (!file1.isRecycled()) {
							file1.recycle();
							System.gc();
						}
					}
					if (file2 != null) {
						if (!(file2.isRecycled())) {
							file2.recycle();
							System.gc();
						}							
					}
					 // A second grayscale pass, so the cached result is RGB_565 with no alpha.
					 this.cachedPencil4 = toGrayscale(this.cachedPencil4);
					return this.cachedPencil4;
				} catch (Throwable e) {
					e.printStackTrace();
					return source;
				}
			case 6:
				PencilSketchFive localPencilSketchFive = new PencilSketchFive();
				if (this.cachedPencil5 != null) {
					return this.cachedPencil5;
				}
				try {
					this.cachedPencil5 = localPencilSketchFive.apply(source);
					return this.cachedPencil5;
				} catch (Throwable e) {
					e.printStackTrace();
					return source;
				}
			case 7:
				// The sepia result is not cached; each call makes a new sepia copy of the shared
				// pencil-five result.
				if (this.cachedPencil5 != null) {
					Bitmap bitmap6 = this.cachedPencil5;
					return applySepia(bitmap6);
				}
				try {
					this.cachedPencil5 = new PencilSketchFive()
					.apply(source);
					localBitmap2 = this.cachedPencil5;
					return applySepia(localBitmap2);
				} catch (Throwable e) {
					e.printStackTrace();
					return source;
				}
			case 8:
				Bitmap localBitmap1;
				// Indexes 8 and 9 lie outside filterTitles, and their results are not cached.
				localBitmap1 = cn.Ragnarok.a_2.a(source,4); 
				return localBitmap1;
				
			case 9:
				localBitmap1 = cn.Ragnarok.a_2.a(source,17); 
				return localBitmap1;	
			}
	}
	
	/**
	 * Colour-dodges base with blend into a new ARGB_8888 bitmap with
	 * alpha forced to 255. Both must have the same pixel count, or buffer2 runs out before buffer3
	 * is full. The inputs are not recycled.
	 */
	public Bitmap blendColorDodge(Bitmap blend,Bitmap base){
		// copy1 is mutable because it receives the result; copy2 is only read and is recycled
		// before returning.
		Bitmap copy1 = blend.copy(Config.ARGB_8888, true);
		Bitmap copy2 = base.copy(Config.ARGB_8888, false);
		IntBuffer buffer1 = IntBuffer.allocate(copy1.getWidth() * copy1.getHeight());
		// copyPixelsToBuffer advances the buffer's position by the pixels written, hence the
		// rewind before reading.
		copy1.copyPixelsToBuffer(buffer1);
		buffer1.rewind();
		IntBuffer buffer2 = IntBuffer.allocate(copy2.getWidth() * copy2.getHeight());
		copy2.copyPixelsToBuffer(buffer2);
		buffer2.rewind();
		IntBuffer buffer3 = IntBuffer.allocate(copy1.getWidth()
				* copy1.getHeight());
		buffer3.rewind();
		// buffer3 sets the loop length, each put advancing it by one pixel.
		while (buffer3.position() < buffer3.limit()) {
			int basePixel = buffer2.get();
			int blendPixel = buffer1.get();
			int baseRed = Color.red(basePixel);
			int baseGreen = Color.green(basePixel);
			int baseBlue = Color.blue(basePixel);
			int red = colorDodgeChannel(baseRed, Color.red(blendPixel));
			int green = colorDodgeChannel(baseGreen, Color.green(blendPixel));
			int blue = colorDodgeChannel(baseBlue, Color.blue(blendPixel));
			// The output is fully opaque whatever alpha the inputs had.
			buffer3.put(Color.argb(255, red, green, blue));
		}
		buffer3.rewind();
		// copyPixelsFromBuffer starts at the current position, so the rewind above is needed; the
		// result overwrites copy1 in place.
		copy1.copyPixelsFromBuffer(buffer3);
		copy2.recycle();
		return copy1;
	}
	
	/**
	 * Decodes at a power-of-two inSampleSize, then scales to exactly targetWidth x targetHeight
	 * and rotates by degrees, so computeTargetSize must run first. Returns null when
	 * the file cannot be opened or holds no picture that decodes.
	 */
	public Bitmap loadScaledBitmap(String path, float degrees) {
		FileInputStream stream = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The file is opened twice because the bounds pass reads the first stream through.
			stream = new FileInputStream(path);
			BitmapFactory.decodeStream(stream, null, options);
			stream.close();
			// For 4000x3000 with a 1080x810 target, 2000 exceeds 1080 once, giving 2000x1500 and
			// inSampleSize 2; then 1000 ≤ 1080 ends the loop. Both scales are 1080/2000 = 810/1500
			// = 0.54, taking the decode to 1080x810. Only the width drives the loop.
			int width = options.outWidth;
			int height = options.outHeight;
			int targetWidth = this.targetWidth;
			int targetHeight = this.targetHeight;
			int inSampleSize = 1;
			while (true) {
				if (width / 2 <= targetWidth){
					float scaleX = (float) targetWidth / width;
					float scaleY = (float) targetHeight / height;
					options.inJustDecodeBounds = false;
					options.inDither = false;
					options.inSampleSize = inSampleSize;
					options.inScaled = false;
					options.inPreferredConfig = Config.ARGB_8888;
					try {
						stream = new FileInputStream(path);
						Bitmap decoded = BitmapFactory.decodeStream(
								stream, null, options);
						stream.close();
						if (decoded == null)
							return null;
						Matrix matrix = new Matrix();
						matrix.postScale(scaleX, scaleY);
						// Rotation follows scaling, so the target size applies to the unrotated
						// image; at 90 or 270 degrees the result is targetHeight wide.
						matrix.postRotate(degrees);
						return Bitmap.createBitmap(decoded, 0, 0,
								decoded.getWidth(),
								decoded.getHeight(), matrix, true);
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
				else {
					width /= 2;
					height /= 2;
					inSampleSize *= 2;
				}
			}
		} catch (IOException e) {
		}
		return null;
	}
	
	/**
	 * Works on a mutable ARGB_8888 copy; the source is not changed.
	 */
	public Bitmap invertColors(Bitmap source) {
		Bitmap bitmap1 = source.copy(Config.ARGB_8888, true);
		int pixelCount = bitmap1.getWidth() * bitmap1.getHeight();
		int width = bitmap1.getWidth();
		int height = bitmap1.getHeight();
		int[] pixels = new int[pixelCount];
		bitmap1.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0;; i++) {
			if (i >= pixelCount) {
				bitmap1.setPixels(pixels, 0, width, 0, 0, width, height);
				return bitmap1;
			}

			// XOR with 0xFFFFFF flips the three colour bytes and keeps alpha: 0xFF336699 becomes
			// 0xFFCC9966.
			pixels[i] = (pixels[i] ^ 0xFFFFFF);
		}
	}
	
	// stack blur: a horizontal pass into separate channels, then a vertical pass back into the pixels
	public Bitmap fastBlur(Bitmap paramBitmap, int paramInt) {
		// The input is copied first and left untouched; a radius below 1 returns null.
		Bitmap bitmap2 = paramBitmap.copy(paramBitmap.getConfig(), true);
		if (paramInt < 1)
			return null;
		else {
			int width = bitmap2.getWidth();
			int height = bitmap2.getHeight();
			int[] pixels = new int[width * height];
			bitmap2.getPixels(pixels, 0, width, 0, 0, width, height);
			int widthMax = width - 1;
			int heightMax = height - 1;
			int pixelCount = width * height;
			// div is the window width, 2r+1. The triangular weights r1 minus |i| sum to (r+1)²,
			// which is divSum; for r = 7, div is 15, divSum 64 and dv holds 16384 entries, turning
			// any weighted sum up to 255 × 64 into its average by lookup.
			int div = paramInt + paramInt + 1;
			int[] red = new int[pixelCount];
			int[] green = new int[pixelCount];
			int[] blue = new int[pixelCount];
			int[] vMin = new int[Math.max(width, height)];
			int divSum = div + 1 >> 1;
			divSum *= divSum;
			int[] dv = new int[divSum * 256];
			for (int i = 0; i < divSum * 256; i++) {
				dv[i] = i / divSum;
			}
			// Circular stack of the div pixels in the window; stackPointer marks its centre.
			int[][] stack = new int[div][3];
			int r1 = paramInt + 1;
			int yw = 0;
			int yi = 0;

			for (int y = 0; y < height; y++) {
				int rInSum = 0;
				int gInSum = 0;
				int bInSum = 0;
				int rOutSum = 0;
				int gOutSum = 0;
				int bOutSum = 0;
				int rSum = 0;
				int gSum = 0;
				int bSum = 0;
				for (int i = -paramInt; i <= paramInt; i++) {
					// Edges are clamped: positions left of 0 repeat the row's first pixel, and
					// positions past widthMax its last.
					int pixel = pixels[yi + Math.min(widthMax, Math.max(i, 0))];
					int[] entry = stack[i + paramInt];
					entry[0] = (pixel & 0xff0000) >> 16;
					entry[1] = (pixel & 0x00ff00) >> 8;
					entry[2] = pixel & 0x0000ff;
					int weight = r1 - Math.abs(i);
					rSum += entry[0] * weight;
					gSum += entry[1] * weight;
					bSum += entry[2] * weight;
					// Pixels right of centre go into the in-sums, to be added as the window moves;
					// the centre and left pixels form the out-sums, to be removed.
					if (i > 0) {
						rInSum += entry[0];
						gInSum += entry[1];
						bInSum += entry[2];
					} else {
						rOutSum += entry[0];
						gOutSum += entry[1];
						bOutSum += entry[2];
					}
				}
				int stackPointer = paramInt;
				for (int x = 0; x < width; x++) {
					red[yi] = dv[rSum];
					green[yi] = dv[gSum];
					blue[yi] = dv[bSum];
					// One step: subtracting the out-sum lowers each left-half weight by one, the
					// entering pixel joins the in-sum, adding the in-sum raises each right-half
					// weight by one, then the new centre moves from the in-sums to the out-sums.
					rSum -= rOutSum;
					gSum -= gOutSum;
					bSum -= bOutSum;
					int[] entry = stack[(stackPointer - paramInt + div) % div];
					rOutSum -= entry[0];
					gOutSum -= entry[1];
					bOutSum -= entry[2];
					// Entering positions depend only on x, so they are computed on the first row
					// and reused for all later rows.
					if (y == 0) {
						vMin[x] = Math.min(x + paramInt + 1, widthMax);
					}
					int pixel = pixels[yw + vMin[x]];
					entry[0] = (pixel & 0xff0000) >> 16;
					entry[1] = (pixel & 0x00ff00) >> 8;
					entry[2] = pixel & 0x0000ff;
					rInSum += entry[0];
					gInSum += entry[1];
					bInSum += entry[2];
					rSum += rInSum;
					gSum += gInSum;
					bSum += bInSum;
					stackPointer = (stackPointer + 1) % div;
					entry = stack[stackPointer % div];
					rOutSum += entry[0];
					gOutSum += entry[1];
					bOutSum += entry[2];
					rInSum -= entry[0];
					gInSum -= entry[1];
					bInSum -= entry[2];
					yi++;
				}
				yw += width;
			}

			// Vertical pass: reads the per-channel arrays written above and writes the final
			// pixels back.
			for (int x = 0; x < width; x++) {
				int rInSum = 0;
				int gInSum = 0;
				int bInSum = 0;
				int rOutSum = 0;
				int gOutSum = 0;
				int bOutSum = 0;
				int rSum = 0;
				int gSum = 0;
				int bSum = 0;
				int yp = -paramInt * width;
				for (int i = -paramInt; i <= paramInt; i++) {
					int offset = Math.max(0, yp) + x;
					int[] entry = stack[i + paramInt];
					entry[0] = red[offset];
					entry[1] = green[offset];
					entry[2] = blue[offset];
					int weight = r1 - Math.abs(i);
					rSum += red[offset] * weight;
					gSum += green[offset] * weight;
					bSum += blue[offset] * weight;
					if (i > 0) {
						rInSum += entry[0];
						gInSum += entry[1];
						bInSum += entry[2];
					} else {
						rOutSum += entry[0];
						gOutSum += entry[1];
						bOutSum += entry[2];
					}
					// yp stops advancing once i reaches heightMax, which keeps offsets inside the
					// image when the radius is large for the height.
					if (i < heightMax) {
						yp += width;
					}
				}
				int position = x;
				int stackPointer = paramInt;
				for (int y = 0; y < height; y++) {
					// Alpha comes from the original pixel; only colour is blurred.
					pixels[position] = (0xff000000 & pixels[position]) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];
					rSum -= rOutSum;
					gSum -= gOutSum;
					bSum -= bOutSum;
					int[] entry = stack[(stackPointer - paramInt + div) % div];
					rOutSum -= entry[0];
					gOutSum -= entry[1];
					bOutSum -= entry[2];
					if (x == 0) {
						// Stored already multiplied by width as a row offset, unlike the
						// horizontal pass, which stores column indexes.
						vMin[y] = Math.min(y + r1, heightMax) * width;
					}
					int offset = x + vMin[y];
					entry[0] = red[offset];
					entry[1] = green[offset];
					entry[2] = blue[offset];
					rInSum += entry[0];
					gInSum += entry[1];
					bInSum += entry[2];
					rSum += rInSum;
					gSum += gInSum;
					bSum += bInSum;
					stackPointer = (stackPointer + 1) % div;
					entry = stack[stackPointer];
					rOutSum += entry[0];
					gOutSum += entry[1];
					bOutSum += entry[2];
					rInSum -= entry[0];
					gInSum -= entry[1];
					bInSum -= entry[2];
					position += width;
				}
			}
			bitmap2.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap2;
		}
	}
		
	/**
	 * Draws through a zero-saturation colour matrix into a new RGB_565 bitmap, so the output has
	 * no alpha and 5 or 6 bits per channel; the input is neither modified nor recycled.
	 */
	public Bitmap toGrayscale(Bitmap paramBitmap) {
		Bitmap localBitmap = Bitmap.createBitmap(paramBitmap.getWidth(),
				paramBitmap.getHeight(), Config.RGB_565);
		Canvas localCanvas = new Canvas(localBitmap);
		Paint localPaint = new Paint();
		ColorMatrix localColorMatrix = new ColorMatrix();
		localColorMatrix.setSaturation(0.0F);
		ColorMatrixColorFilter localColorMatrixColorFilter = new ColorMatrixColorFilter(
				localColorMatrix);
		localPaint.setColorFilter(localColorMatrixColorFilter);
		localCanvas.drawBitmap(paramBitmap, 0.0F, 0.0F, localPaint);
		return localBitmap;
	}

	/**
	 * Required by Animation.AnimationListener; the activity takes no action on animation events.
	 */
	public void onAnimationEnd(Animation animation) {}
	public void onAnimationRepeat(Animation animation) {}
	public void onAnimationStart(Animation animation) {}


	protected void onCreate(Bundle savedInstanceState)
	  {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sketch);

	    checkGlSupport(); //opengl support check
	    initViews(); //views initiated in this step
	    initAnimationsAndTask(); //starts the background task and loads the filter animations

	    // Strip that receives one inflated sketch_item per filter title.
	    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.sketchFilter);

	    ImageView imageView =null;
	    for (int thumbnailsCount = 0; thumbnailsCount < filterTitles.length; thumbnailsCount++)
	    {

	    	View view =getLayoutInflater().inflate(R.layout.sketch_item, null);

	    	imageView = (ImageView)view.findViewById(R.id.imageSketckItem);
	    	TextView textView = (TextView) view.findViewById(R.id.txtSketchItem);
	    	// The thumbnail's id becomes its filter position, 0 through 7, replacing the id from
	    	// the layout.
	    	imageView.setId(thumbnailsCount);
	    	android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	imageView.setLayoutParams(layoutParams);
	    	// Each thumbnail resource is decoded on the UI thread during onCreate.
	    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(),filterThumbnails[thumbnailsCount]);
	    	textView.setText(filterTitles[thumbnailsCount]);
	    	imageView.setImageBitmap(bitmap);
	    	linearLayout.addView(view);
	    	imageView.setOnClickListener(new ToolClickListener(this,imageView));
	    }
	    doneButton = (ImageButton)findViewById(R.id.txtDone);
	    doneButton.setOnClickListener(new DoneClickListener(this));
	  }
	
	@Override
	public void onDestroy() {
		// The ad view is destroyed before super.onDestroy; after it, animations are cancelled, the
		// tree under relativeSketch is unbound and any dialog still showing is dismissed, each
		// dismissal in its own try so one failure does not skip the other.
		if (null != this.adView) {
			this.adView.destroy();
		}
		super.onDestroy();
		this.destroyed = false;
		this.animation1.cancel();
		this.animation2.cancel();
		this.animation3.cancel();
		this.unbindViews(findViewById(R.id.relativeSketch));
		try {
			if ((this.progressDialog != null)
					&& (this.progressDialog.isShowing()))
				this.progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if ((this.secondaryDialog != null)
					&& (this.secondaryDialog.isShowing())) {
				this.secondaryDialog.dismiss();
				this.secondaryDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onPause() {

		// The ad view pauses before super.onPause and, in onResume, resumes after super.onResume,
		// each only when it has been set.
		if (null != this.adView) {
			this.adView.pause();
		}

		super.onPause();
	}
	
	public void onResume() {
		super.onResume();
		if (null != this.adView) {
			this.adView.resume();
		}

	}
	
}
