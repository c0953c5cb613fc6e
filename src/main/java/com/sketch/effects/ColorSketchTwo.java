package com.sketch.effects;

import android.content.Context;

// "Color 2": softened colours in four levels a channel, outlined by the edges
public class ColorSketchTwo extends EffectsProcessor {

    public ColorSketchTwo(Context context, ColorProcessor processor) {
        super(context, processor);
    }

    @Override
    protected int[] process(int[] px, int w, int h) {
        int[] colours = ColorProcessor.posterize(ColorProcessor.blur(px, w, h, 1), 4);
        return ColorProcessor.multiply(colours, ColorProcessor.edges(px, w, h));
    }
}
