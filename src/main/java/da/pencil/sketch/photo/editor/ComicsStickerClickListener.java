package da.pencil.sketch.photo.editor;

import android.view.View;

// Listener class for comics view
class ComicsStickerClickListener implements View.OnClickListener {
    final Activity_Main activity;

    ComicsStickerClickListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The guide text is updated first, then the comic set is loaded into the sticker holder.
        activity.guideText.setText(activity.getResources().getString(R.string.sticker_comics));
        // add particular sticker into sticker holder
        activity.loadStickerComic();
    }
}
