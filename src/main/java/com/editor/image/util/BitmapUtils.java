/*
 * Small bitmap helpers that each build a new bitmap: scaling to an exact size, drawing one bitmap
 * stretched over another, and mirroring through a Matrix.
 */
package com.editor.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUtils {

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Draws overlay stretched over base into a new mutable ARGB_8888 bitmap of base's size.
     */
    public static Bitmap mergeBitmaps(Context context, Bitmap base, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        // A null source rect takes the whole overlay, stretched unevenly if needed: 100x100 over
        // 400x300 scales by 4 and 3.
        canvas.drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static Bitmap flip(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // -1 mirrors an axis; createBitmap shifts the result back to start at (0, 0).
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
