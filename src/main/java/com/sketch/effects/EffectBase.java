package com.sketch.effects;

import android.graphics.Bitmap;

// A sketch effect: apply returns a new bitmap and leaves the input as it was.
public abstract class EffectBase {
    public abstract Bitmap apply(Bitmap src);
}
