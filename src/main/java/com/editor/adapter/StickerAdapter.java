/*
 * Backs a RecyclerView strip of square cells, one per string in items, each side size pixels.
 * onCreateViewHolder makes a padded ImageView, onBindViewHolder fills it with a swatch or a
 * decoded asset, and each Holder registers itself as its cell's click handler, passing the item at
 * its adapter position to report. Subclasses override report to send clicks to their own listener
 * type.
 */
package com.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.editor.image.util.BitmapLoader;

/**
 * A strip of square items: a colour code ("#ffffff") shows as a swatch, anything else is an asset
 * path shown as its image. A click reports the item's string.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    final String[] items;
    final Context context;
    final int size;
    private OnStickerClickListener listener;
    private OnStickerSelectListener selectListener;

    public StickerAdapter(String[] items, Context context) {
        // The default side is 64 dp in pixels, truncated: at density 2.0 that is 128 px, at 1.5 it
        // is 96.
        this(items, context, (int) (64 * context.getResources().getDisplayMetrics().density));
    }

    StickerAdapter(String[] items, Context context, int size) {
        this.items = items;
        this.context = context;
        this.size = size;
    }

    public void setListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    public void setOnStickerSelectListener(OnStickerSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Notifies the click listener first, then the select listener; either may be unset.
     */
    void report(View v, String item) {
        if (listener != null) {
            listener.onItemClick(v, item);
        }
        if (selectListener != null) {
            selectListener.onItemClick(v, item);
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // A sixteenth of the side on every edge, 8 px for a 128 px cell, leaving the image the
        // middle 112 px.
        view.setPadding(size / 16, size / 16, size / 16, size / 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String item = items[position];
        ImageView view = (ImageView) holder.itemView;
        // Any string starting with '#' goes to Color.parseColor, which throws
        // IllegalArgumentException for a code it cannot parse, such as "#12".
        if (item.startsWith("#")) {
            view.setImageDrawable(new ColorDrawable(Color.parseColor(item)));
        } else {
            // BitmapLoader picks the smallest power-of-two subsample for which both of the asset's
            // sides, divided by it, are within size.
            view.setImageBitmap(BitmapLoader.decodeAsset(context, new int[]{size, size}, item));
        }
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Holder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            report(v, items[getAdapterPosition()]);
        }
    }
}
