/*
 * Callback FontAdapter uses to report the clicked view and font asset path.
 */
package com.editor.adapter;

import android.view.View;

public interface OnItemSelectListener {
    void onItemClick(View v, String item);
}
