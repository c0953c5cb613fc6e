package com.sketch.effects;

import android.content.Context;

// "Pencil 2": a fine pencil sketch with the edges drawn over it
public class PencilSketchTwo extends EffectsProcessor {

    public PencilSketchTwo(Context context, ColorProcessor processor) {
        super(context, processor);
    }

    @Override
    protected int[] process(int[] px, int w, int h) {
        return ColorProcessor.multiply(ColorProcessor.dodgeSketch(px, w, h, 2), ColorProcessor.edges(px, w, h));
    }
}
