package com.sketch.effects;

import android.content.Context;

// "Color": the pencil strokes over the photo's own colours
public class SketchColorFilter extends EffectsProcessor {

    public SketchColorFilter(Context context, ColorProcessor processor) {
        super(context, processor);
    }

    @Override
    protected int[] process(int[] px, int w, int h) {
        return ColorProcessor.multiply(ColorProcessor.dodgeSketch(px, w, h, 3), px);
    }
}
