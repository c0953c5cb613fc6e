/*
 * Decodes images from the asset folder or the app's resources in two passes: the first reads only
 * the dimensions, sampleSize derives a power-of-two subsample from them, and the second decodes
 * the pixels at that subsample. maxSize is a two-element array of width then height.
 */
package com.editor.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

// Decodes assets and resources within a maximum size
public class BitmapLoader {

    /**
     * Decodes the asset at path, subsampled by powers of two until it fits maxSize (width,
     * height). Returns null when the asset cannot be read.
     */
    public static Bitmap decodeAsset(Context context, int[] maxSize, String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With this flag decodeStream only fills outWidth and outHeight and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getAssets().open(path);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            options.inSampleSize = sampleSize(options, maxSize);
            // Turned off so the next decode returns pixels; the asset is reopened because the
            // first stream has already been read.
            options.inJustDecodeBounds = false;
            in = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The same two passes for a resource id, with no IOException to catch.
     */
    public static Bitmap decodeResource(Context context, int[] maxSize, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = sampleSize(options, maxSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int[] maxSize) {
        int sample = 1;
        // Doubles until both scaled sides fit: a 1000x600 image in a 128x128 box tries 2, 4, then
        // 8, giving 125x75.
        while (options.outWidth / sample > maxSize[0] || options.outHeight / sample > maxSize[1]) {
            sample *= 2;
        }
        return sample;
    }
}
