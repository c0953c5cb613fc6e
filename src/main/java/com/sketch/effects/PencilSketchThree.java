package com.sketch.effects;

import android.content.Context;

// "Pencil 3": a broad pencil sketch shaded with the photo's grey tones
public class PencilSketchThree extends EffectsProcessor {

    public PencilSketchThree(Context context, ColorProcessor processor) {
        super(context, processor);
    }

    @Override
    protected int[] process(int[] px, int w, int h) {
        return ColorProcessor.multiply(ColorProcessor.dodgeSketch(px, w, h, 5), ColorProcessor.grey(px));
    }
}
