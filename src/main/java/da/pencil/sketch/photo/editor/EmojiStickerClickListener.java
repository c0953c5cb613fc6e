package da.pencil.sketch.photo.editor;

import android.view.View;

// Listener class for sticker add
class EmojiStickerClickListener implements View.OnClickListener {
    final Activity_Main activity;

    EmojiStickerClickListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The guide text is updated first, then the emoji set is loaded into the sticker holder.
        activity.guideText.setText(activity.getResources().getString(R.string.sticker_main));
        // add particular sticker into sticker holder
        activity.loadStickerEmoji();
    }
}
