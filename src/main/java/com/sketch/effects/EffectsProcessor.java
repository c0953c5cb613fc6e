package com.sketch.effects;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Runs an effect over the input's ARGB pixels; subclasses give their own process. This one draws
 * the plain pencil sketch.
 */
public class EffectsProcessor extends EffectBase {

    public EffectsProcessor(Context context, ColorProcessor processor) {
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        return ColorProcessor.toBitmap(process(ColorProcessor.pixels(src), w, h), w, h);
    }

    protected int[] process(int[] px, int w, int h) {
        return ColorProcessor.dodgeSketch(px, w, h, 3);
    }
}
