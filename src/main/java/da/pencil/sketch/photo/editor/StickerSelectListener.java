package da.pencil.sketch.photo.editor;

import android.view.View;

import com.editor.adapter.OnStickerSelectListener;

class StickerSelectListener implements OnStickerSelectListener {

    final ShowStickersClickListener owner;

    StickerSelectListener(ShowStickersClickListener t) { owner = t; }

    @Override
    public void onItemClick(View v, String assetName) {
      // The sticker asset goes in the first argument, unlike ItemSelectCallback, which uses the
      // second.
      owner.activity.applyTextStyle(assetName, "", "");
    }
}
