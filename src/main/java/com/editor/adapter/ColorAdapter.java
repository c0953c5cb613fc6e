/*
 * Uses StickerAdapter's square cells at a caller-given side, so colour codes become swatches, and
 * its report override hands clicks only to the colour listener, when set.
 */
package com.editor.adapter;

import android.content.Context;
import android.view.View;

// Colour swatches as tall as the strip
public class ColorAdapter extends StickerAdapter {
    private OnColorClickListener colorListener;

    public ColorAdapter(String[] colours, Context context, int height) {
        super(colours, context, height);
    }

    public void setListener(OnColorClickListener listener) {
        colorListener = listener;
    }

    @Override
    void report(View v, String item) {
        if (colorListener != null) {
            colorListener.onItemClick(v, item);
        }
    }
}
