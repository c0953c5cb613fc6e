/*
 * Keeps one bitmap and one Matrix mapping it into the view; placing, dragging, scaling and
 * flipping all edit that matrix, and contentF maps the image bounds through it to get the box that
 * the frame, buttons and hit tests share. On ACTION_DOWN the touch handler picks a mode from the
 * hit tests; ACTION_MOVE then applies it against the previous touch point.
 */
package com.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A movable, scalable sticker. It fills its parent and draws its image under a matrix. While
 * focused (setFocusable(true)) it shows a frame and its corner buttons: delete (top left), edit
 * (top right, only when editable), flip (bottom left) and scale (bottom right). The hit tests
 * take the parent's coordinates.
 */
public class StickerView extends View {
    /**
     * What ACTION_MOVE does: nothing, translate, or scale about the content centre.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    private final boolean editable;
    private final Matrix matrix = new Matrix();
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twelve dp in pixels: the button radius, with hits at 1.5x, a stroke of radius/6 and a
     * minimum width of 2x. At density 2.0 that is 24, 36, 4 and 48 px.
     */
    private final float radius;
    private Bitmap image;
    private boolean centrePending;
    private boolean editing;
    private String text = "";
    private String color = "";
    private String font = "";
    private int align;
    private int circle;
    private int touchMode = NONE;
    private float lastX, lastY;

    public StickerView(Context context, boolean editable) {
        super(context);
        this.editable = editable;
        radius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(radius / 6);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * A new image (centre true) is placed at the view's centre at its own size, or scaled down so
     * that it and its corner buttons lie inside the view, once the view has a size; otherwise the
     * image is swapped about the same centre, keeping scale and flip.
     */
    public void setImage(Bitmap bitmap, boolean centre) {
        if (centre) {
            image = bitmap;
            // Before layout the width is 0, so placeAtCentre waits and onSizeChanged finishes it.
            centrePending = true;
            placeAtCentre();
        } else {
            // Shifts by the difference of the centres under one matrix: old centre (300, 200) and
            // new (250, 180) move it by (50, 20).
            RectF old = contentF();
            image = bitmap;
            RectF now = contentF();
            matrix.postTranslate(old.centerX() - now.centerX(), old.centerY() - now.centerY());
        }
        invalidate();
    }

    private void placeAtCentre() {
        if (centrePending && getWidth() > 0) {
            // Only shrinks, leaving a radius of margin for the buttons: a 2000x1000 image in a
            // 1080x1200 view at radius 24 gets 0.516, is 1032 px wide and is offset to (24, 342).
            // setScale drops any earlier move, scale or flip.
            float scale = Math.min(1, Math.min((getWidth() - 2 * radius) / image.getWidth(),
                    (getHeight() - 2 * radius) / image.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - image.getWidth() * scale) / 2f,
                    (getHeight() - image.getHeight() * scale) / 2f);
            centrePending = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (image != null) {
            placeAtCentre();
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        // onDraw shows the frame and buttons by isFocusable(), so toggling focus must redraw.
        super.setFocusable(focusable);
        invalidate();
    }

    public void setEdit(boolean edit) {
        editing = edit;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    // A sticker without text is drawn tinted with its colour; a text sticker only keeps it.
    public void setColor(String color) {
        this.color = color;
        invalidate();
    }

    public String getColor() {
        return color;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getFont() {
        return font;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getAlign() {
        return align;
    }

    public void setCircle(int circle) {
        this.circle = circle;
    }

    public int getCircle() {
        return circle;
    }

    private RectF contentF() {
        // mapRect returns a sorted box, so after a flip each button keeps its corner.
        RectF rect = new RectF(0, 0, image.getWidth(), image.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public Rect getContentRect() {
        RectF rect = contentF();
        rect.offset(getLeft(), getTop());
        Rect out = new Rect();
        rect.round(out);
        return out;
    }

    private boolean isNear(float cx, float cy, int x, int y) {
        // x, y are in parent coordinates; at radius 24 px a touch counts within 36 px of the
        // corner.
        return Math.hypot(x - getLeft() - cx, y - getTop() - cy) <= radius * 1.5;
    }

    public boolean isOnDeleteButton(int x, int y) {
        RectF r = contentF();
        return isNear(r.left, r.top, x, y);
    }

    public boolean isOnEditButton(int x, int y) {
        RectF r = contentF();
        return editable && isNear(r.right, r.top, x, y);
    }

    public boolean isOnFlipButton(int x, int y) {
        RectF r = contentF();
        return isNear(r.left, r.bottom, x, y);
    }

    public boolean isOnScaleButton(int x, int y) {
        RectF r = contentF();
        return isNear(r.right, r.bottom, x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        // SRC_IN keeps each pixel's alpha and swaps its colour, filling a shape sticker solid; the
        // filter is rebuilt every draw.
        imagePaint.setColorFilter(text.equals("") && !color.equals("")
                ? new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN) : null);
        canvas.drawBitmap(image, matrix, imagePaint);
        if (isFocusable()) {
            RectF r = contentF();
            canvas.drawRect(r, framePaint);
            drawButton(canvas, r.left, r.top, Color.RED);
            drawButton(canvas, r.left, r.bottom, Color.BLUE);
            drawButton(canvas, r.right, r.bottom, Color.rgb(255, 160, 0));
            if (editable) {
                drawButton(canvas, r.right, r.top, Color.rgb(0, 160, 0));
            }
        }
    }

    private void drawButton(Canvas canvas, float x, float y, int buttonColor) {
        buttonPaint.setColor(buttonColor);
        canvas.drawCircle(x, y, radius, buttonPaint);
    }

    /**
     * Only a focused sticker takes a touch, and only on its content or buttons; any other touch
     * goes on to the views under it. Flip and delete act on the down event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on the down event declines the gesture, so its later events go
                // to the views beneath.
                if (image == null || !isFocusable()) {
                    return false;
                }
                int px = (int) x + getLeft(), py = (int) y + getTop();
                // Earlier tests win where hit circles overlap: near the 48 px minimum width the 36
                // px scale and flip circles overlap, and scale is taken.
                if (isOnScaleButton(px, py)) {
                    touchMode = SCALE;
                } else if (isOnFlipButton(px, py)) {
                    // About the image centre in image coordinates, so the mirror comes before the
                    // current scale and offset and the sticker stays put.
                    matrix.preScale(-1, 1, image.getWidth() / 2f, image.getHeight() / 2f);
                    touchMode = NONE;
                } else if (isOnEditButton(px, py)) {
                    touchMode = NONE;
                } else if (isOnDeleteButton(px, py)) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                } else if (getContentRect().contains(px, py)) {
                    touchMode = MOVE;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (touchMode == SCALE) {
                    RectF r = contentF();
                    // Ratio of the finger's distance from the content centre now to its distance
                    // at the last event: going from 100 px to 110 px scales by 1.1.
                    float scale = (float) (Math.hypot(x - r.centerX(), y - r.centerY())
                            / Math.hypot(lastX - r.centerX(), lastY - r.centerY()));
                    // Skipped if the width would fall to 2 * radius or below, 48 px at density
                    // 2.0.
                    if (r.width() * scale > radius * 2) {
                        matrix.postScale(scale, scale, r.centerX(), r.centerY());
                    }
                }
                break;
            default:
                // UP, CANCEL and any other action, a second finger's down included, end the drag
                // or scale.
                touchMode = NONE;
                break;
        }
        // Saved after each handled event, down included, so the first move measures from the
        // landing point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
