package da.pencil.sketch.photo.editor;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.editor.adapter.StickerAdapter;

/**
 * Shows the horizontal sticker list.
 */

class ShowStickersClickListener implements View.OnClickListener {

    final Activity_Main activity;

    ShowStickersClickListener(Activity_Main act) {
	activity = act;
    }

    @Override
    public void onClick(View v) {
	activity.colorRecycler.setVisibility(View.VISIBLE);
	activity.textInput.setVisibility(View.GONE);
	activity.hideKeyboard();
	activity.colorRecycler.setLayoutManager(new LinearLayoutManager(activity,
		LinearLayoutManager.HORIZONTAL, false));
	// Each click replaces the recycler's adapter with a new StickerAdapter over colorValues; its
	// select listener is attached afterwards.
	StickerAdapter mLayAdapter = new StickerAdapter(
		activity.colorValues, activity);
	activity.colorRecycler.setAdapter(mLayAdapter);

	mLayAdapter.setOnStickerSelectListener(new StickerSelectListener(this));

  }

}
