/*
 * Lists font asset paths in StickerAdapter's default 64 dp squares, but each cell is a centred
 * TextView reading "Abc" in that font instead of an image, and a click's path goes only to the
 * OnItemSelectListener.
 */
package com.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// Font assets, each shown as a sample text in its typeface
public class FontAdapter extends StickerAdapter {
    private OnItemSelectListener fontListener;

    public FontAdapter(String[] fonts, Context context) {
        super(fonts, context);
    }

    public void setListener(OnItemSelectListener listener) {
        fontListener = listener;
    }

    @Override
    void report(View v, String item) {
        if (fontListener != null) {
            fontListener.onItemClick(v, item);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        // 20 is in sp, TextView's default unit; the text is fixed, so cells differ only by
        // typeface.
        view.setTextSize(20);
        view.setText("Abc");
        return new Holder(view);
    }

    /**
     * A new Typeface is created from the asset on every bind.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setTypeface(Typeface.createFromAsset(context.getAssets(), items[position]));
    }
}
