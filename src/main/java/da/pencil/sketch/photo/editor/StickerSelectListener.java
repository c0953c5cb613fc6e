package da.pencil.sketch.photo.editor;

import android.view.View;

import com.editor.adapter.OnStickerSelectListener;

class StickerSelectListener implements OnStickerSelectListener {

    final ShowStickersClickListener owner;

    StickerSelectListener(ShowStickersClickListener t) { owner = t; }

    @Override
    public void onItemClick(View v, String color) {
      // The colour goes in the first argument, unlike ItemSelectCallback, which puts its font in
      // the second.
      owner.activity.applyTextStyle(color, "", "");
    }
}
