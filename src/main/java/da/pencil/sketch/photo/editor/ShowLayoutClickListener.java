/*
 * Shows colorRecycler in place of textInput and hides the keyboard. It then sets a horizontal
 * layout manager and calls loadFontTypefaces.
 */
package da.pencil.sketch.photo.editor;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * Shows the horizontal list and loads the typefaces into it.
 */

class ShowLayoutClickListener implements View.OnClickListener {

    final Activity_Main activity;

    ShowLayoutClickListener(Activity_Main act) {
	activity = act;
    }

    @Override
    public void onClick(View v) {
	activity.colorRecycler.setVisibility(View.VISIBLE);
	activity.textInput.setVisibility(View.GONE);
	activity.hideKeyboard();
	// A new horizontal LinearLayoutManager is set on every click, before loadFontTypefaces fills
	// the list.
	activity.colorRecycler.setLayoutManager(new LinearLayoutManager(activity,
		LinearLayoutManager.HORIZONTAL, false));
	activity.loadFontTypefaces();
    }
}
