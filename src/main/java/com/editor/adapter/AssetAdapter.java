/*
 * Shows items through StickerAdapter's cells with a caller-given side, and its report override
 * sends each clicked item's string only to the thumbnail listener, once one is set.
 */
package com.editor.adapter;

import android.content.Context;
import android.view.View;

// Asset thumbnails as tall as the strip
public class AssetAdapter extends StickerAdapter {
    private OnThumbClickListener thumbListener;

    public AssetAdapter(String[] assets, Context context, int height) {
        super(assets, context, height);
    }

    public void setListener(OnThumbClickListener listener) {
        thumbListener = listener;
    }

    @Override
    void report(View v, String item) {
        if (thumbListener != null) {
            thumbListener.onItemClick(v, item);
        }
    }
}
