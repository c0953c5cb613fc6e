/*
 * Callback AssetAdapter uses to report the clicked thumbnail view and its string.
 */
package com.editor.adapter;

import android.view.View;

public interface OnThumbClickListener {
    void onItemClick(View v, String item);
}
