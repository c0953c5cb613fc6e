/*
 * First of StickerAdapter's two click callbacks, given the view and item string.
 */
package com.editor.adapter;

import android.view.View;

public interface OnStickerClickListener {
    void onItemClick(View v, String item);
}
