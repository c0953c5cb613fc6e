package com.sketch.effects;

// "Pencil 5": a pencil sketch with its strokes darkened by multiplying it with itself.
public class PencilSketchFive extends EffectsProcessor {

    public PencilSketchFive() {
        super(null, null);
    }

    @Override
    protected int[] process(int[] px, int w, int h) {
        int[] sketch = ColorProcessor.dodgeSketch(px, w, h, 4);
        return ColorProcessor.multiply(sketch, sketch);
    }
}
