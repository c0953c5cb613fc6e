package com.sketch.effects;

import android.content.Context;

// "Pencil 1": a grey line drawing of the edges
public class PencilSketchOne extends EffectsProcessor {

    public PencilSketchOne(Context context, ColorProcessor processor) {
        super(context, processor);
    }

    @Override
    protected int[] process(int[] px, int w, int h) {
        return ColorProcessor.edges(px, w, h);
    }
}
