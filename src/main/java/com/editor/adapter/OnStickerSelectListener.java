/*
 * Second StickerAdapter click callback, called after the click listener for each tap.
 */
package com.editor.adapter;

import android.view.View;

public interface OnStickerSelectListener {
    void onItemClick(View v, String item);
}
