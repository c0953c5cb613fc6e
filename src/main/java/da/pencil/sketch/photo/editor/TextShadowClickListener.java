/*
 * Forwards each click to Activity_Main.toggleTextShadow() and holds no other state.
 */
package da.pencil.sketch.photo.editor;

import android.view.View;

class TextShadowClickListener implements View.OnClickListener {

    final Activity_Main activity;

    TextShadowClickListener(Activity_Main act) {
	activity = act;
    }

    @Override
    public void onClick(View v) {
	activity.toggleTextShadow();
    }
}
