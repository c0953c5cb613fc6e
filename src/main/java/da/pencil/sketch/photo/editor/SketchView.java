/*
 * Animates a pencil uncovering the sketch. Act_Sketch.originalBitmap is painted white and acts as
 * a cover. Each frame copies the cover into a private overlay, cuts a transparent circle at the
 * pencil position, and draws the sketch in BitmapHolder.bitmap with the overlay on top. It then
 * writes that composite back into originalBitmap, so the holes add up from frame to frame. advance
 * moves the pencil: first through 400 random eased points, then in a left-right zigzag down the
 * image. Once the pencil passes the bottom, advance sets saving on Act_Sketch and switches back to
 * mainImageView.
 */
package da.pencil.sketch.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class SketchView extends View {
    final Act_Sketch sketchActivity;
    Bitmap bitmap;
    /**
     * Frames spent in the random phase; the zigzag starts once this reaches 400.
     */
    int stepCount = 0;
    PointF position = new PointF();
    PointF previousPosition = new PointF();
    PointF targetPosition = new PointF();
    /**
     * Uptime in milliseconds when the current random target was chosen.
     */
    long lastMoveTime;
    Canvas bitmapCanvas;
    int anchorX = 0;
    private Paint paint;
    int touchX = 0;
    int touchY = 0;
    Context context;

    @SuppressLint("NewApi")
    public SketchView(Act_Sketch sketchActivity, Context context) {
        super(context);
        this.sketchActivity = sketchActivity;
        this.context = context;
        setFocusable(true);
        setBackgroundColor(Color.TRANSPARENT);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        // SRC_OUT with a fully transparent colour clears whatever the circle covers, so drawCircle
        // erases instead of painting.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        paint.setAntiAlias(true);
        Point point = new Point();
        sketchActivity.getWindowManager().getDefaultDisplay().getSize(point);


        // The overlay has the same size as originalBitmap so the two can be drawn onto each other
        // at 0,0.
        bitmap = Bitmap.createBitmap(Act_Sketch.originalBitmap.getWidth(), Act_Sketch.originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);


        // From here on originalBitmap starts out white, so the sketch stays hidden until the
        // circle uncovers it.
        Act_Sketch.originalBitmap.eraseColor(Color.WHITE);
    }

    public void advance() {
        if (this.stepCount < 400) {
            long now = SystemClock.uptimeMillis();
            // A new random target is picked once more than 200 ms have passed, so each leg of the
            // path lasts about 200 ms.
            if (now - this.lastMoveTime > 200L) {
                this.previousPosition.set(this.targetPosition);
                this.targetPosition.x = (float) (Math.random() * (double) Act_Sketch.originalBitmap.getWidth());
                this.targetPosition.y = (float) (Math.random() * (double) Act_Sketch.originalBitmap.getHeight());
                this.lastMoveTime = now;
            }

            // progress stays within 0 to 1 because lastMoveTime is reset once the gap passes 200
            // ms. f is the smoothstep curve: progress 0.25 gives 0.0625 * 2.5 = 0.15625 and 0.5
            // gives 0.5, so each leg starts and ends slowly.
            float progress = (now - this.lastMoveTime) / 200.0F;
            float f = progress * progress * (3.0F - 2.0F * progress);
            this.position.x = this.previousPosition.x + (this.targetPosition.x - this.previousPosition.x)
                    * f;
            this.position.y = this.previousPosition.y + (this.targetPosition.y - this.previousPosition.y)
                    * f;
            this.stepCount++;
        } else {
            // When animateIn is set, the zigzag is placed at the top row, and this happens only
            // once.
            if (this.sketchActivity.animateIn) {
                this.position.y = 0.0F;
                this.sketchActivity.animateIn = false;
            }
            if (this.position.y <= (float) Act_Sketch.originalBitmap.getHeight()) {

                // At or past the left edge the pencil turns right and drops one row; at or past
                // the right edge it turns left and drops one row. A row is height / 20 in integer
                // pixels, for example 30 for a height of 600.
                if (this.position.x <= 0) {
                    this.sketchActivity.animateOut = true;
                    this.sketchActivity.processing = false;
                    this.position.y += BitmapHolder.bitmap.getHeight() / 20;
                } else if (this.position.x >= Act_Sketch.originalBitmap.getWidth()) {
                    this.sketchActivity.animateOut = false;
                    this.sketchActivity.processing = true;
                    this.position.y += BitmapHolder.bitmap.getHeight() / 20;
                }

                // Each frame moves the pencil width / 20 pixels sideways, for example 50 for a
                // width of 1000, so one row takes about 20 frames.
                if (this.sketchActivity.animateOut) {
                    this.position.x = this.position.x + Act_Sketch.originalBitmap.getWidth() / 20;
                } else if (this.sketchActivity.processing) {
                    this.position.x = this.position.x - BitmapHolder.bitmap.getWidth() / 20;
                }

            } else {
                // Once y passes originalBitmap's height the reveal is over. Setting saving lets
                // ToolClickListener start filters, and the finished sketch is shown in
                // mainImageView.
                this.sketchActivity.saving = true;
                this.sketchActivity.dummyLayout.setVisibility(View.INVISIBLE);
                this.sketchActivity.mainImageView.setVisibility(View.VISIBLE);
                this.sketchActivity.mainImageView.setImageBitmap(BitmapHolder.bitmap);
            }
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(BitmapHolder.bitmap, 0.0F, 0.0F, null);
        // The overlay is refreshed from originalBitmap on every frame, and only then is the circle
        // cut into it.
        this.bitmapCanvas.drawBitmap(Act_Sketch.originalBitmap, 0.0F, 0.0F, null);
        this.bitmapCanvas.drawCircle(this.position.x, this.position.y, BitmapHolder.bitmap.getHeight() / 20, this.paint);
        advance();
        // invalidate schedules the next frame, which calls advance again, so drawing continues for
        // as long as the view is shown.
        invalidate();
        canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, null);

        // Writing the sketch and then the holed overlay into originalBitmap keeps every uncovered
        // spot uncovered on the next frame.
        this.sketchActivity.canvas = new Canvas(Act_Sketch.originalBitmap);
        this.sketchActivity.canvas.drawBitmap(BitmapHolder.bitmap, 0.0F, 0.0F, null);
        this.sketchActivity.canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, null);
        // The pencil image is decoded from resources on every frame and drawn with its top-left
        // corner at the current position.
        canvas.drawBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.sketch_pencil),
                this.position.x, this.position.y, null);

        this.sketchActivity.sampleSize = 20;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always takes the size of BitmapHolder.bitmap, whatever its parent allows.
        setMeasuredDimension(BitmapHolder.bitmap.getWidth(), BitmapHolder.bitmap.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The touch position is recorded on down and move, and the view is redrawn; returning true
        // keeps the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchX = (int) event.getX();
                this.touchY = (int) event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                this.touchX = (int) event.getX();
                this.touchY = (int) event.getY();
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
