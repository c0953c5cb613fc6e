package da.pencil.sketch.photo.editor;

import android.view.View;

// Listener class for Add love view
class LoveStickerClickListener implements View.OnClickListener {
    final Activity_Main activity;

    LoveStickerClickListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The guide text is updated first, then the love set is loaded into the sticker holder.
        activity.guideText.setText(activity.getResources().getString(R.string.love_sticker));

        // add particular sticker into sticker holder
        activity.loadStickerLoves();
    }
}
