/*
 * Passes a font asset name picked in the adapter to applyTextStyle as its second argument, with
 * empty strings for the other two.
 */
package da.pencil.sketch.photo.editor;

import android.view.View;

import com.editor.adapter.OnItemSelectListener;

class ItemSelectCallback implements OnItemSelectListener {

    final Activity_Main activity;

    ItemSelectCallback(Activity_Main act) {
	this.activity = act;
    }

    @Override
    public void onItemClick(View v, String assetName) {
	activity.applyTextStyle("", assetName, "");
    }

}
