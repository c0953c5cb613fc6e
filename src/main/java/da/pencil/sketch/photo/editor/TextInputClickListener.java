/*
 * Opens text entry. On click it hides the colour list, shows and focuses textInput, then asks the
 * input method manager to show the soft keyboard for it.
 */
package da.pencil.sketch.photo.editor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TextInputClickListener implements View.OnClickListener {
    final Activity_Main activity;

    TextInputClickListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.colorRecycler.setVisibility(View.GONE);
        activity.textInput.setVisibility(View.VISIBLE);
        // The field gets focus first so that showSoftInput has a focused view to attach the
        // keyboard to.
        activity.textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.textInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
