package cn.Ragnarok;

import android.graphics.Bitmap;

// Stand-in for the cn.Ragnarok bitmap filter library: a(bitmap, strength) gives a softened copy,
// shrunk by the strength and scaled back.
public class a_2 {
    public static Bitmap a(Bitmap src, int strength) {
        int w = src.getWidth(), h = src.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, w / strength), Math.max(1, h / strength), true);
        return Bitmap.createScaledBitmap(small, w, h, true);
    }
}
