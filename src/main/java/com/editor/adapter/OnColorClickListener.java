/*
 * Callback ColorAdapter uses to hand over the clicked view and colour string.
 */
package com.editor.adapter;

import android.view.View;

public interface OnColorClickListener {
    void onItemClick(View v, String item);
}
