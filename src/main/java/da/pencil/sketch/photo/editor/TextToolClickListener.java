/*
 * Starts adding a new text item on Activity_Main. It sets mode to 1, shows the header and text
 * input, and empties both the preview and the input. It resets the alignment and shadow controls,
 * locks the other controls and applies white text in the default font. Finally it shows the
 * keyboard and switches the crop menu icon to the done icon.
 */
package da.pencil.sketch.photo.editor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sketch.common.Constant;

// listener class for Add text View
class TextToolClickListener implements View.OnClickListener {
    final Activity_Main activity;

    TextToolClickListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mode = 1;
        activity.guideText.setText(activity.getResources().getString(R.string.text_file));
        activity.headerLayout.setVisibility(View.VISIBLE);
        activity.colorRecycler.setVisibility(View.GONE);
        activity.textInput.setVisibility(View.VISIBLE);
        activity.textInput.requestFocus();
        activity.textView.setText("");
        activity.textInput.setText("");
        // The tags carry the control state: alignment 1 goes with the centred icon, and shadow 0
        // goes with the no-shadow icon.
        activity.alignButton.setTag(1);
        activity.alignButton.setImageResource(R.drawable.editor_src_text_align_center);
        activity.shadowButton.setTag(0);
        activity.shadowButton.setImageResource(R.drawable.editor_src_text_shadow_nill);
        // A radius of 0 removes any shadow left over from the previous text.
        activity.textView.setShadowLayer(0, 0, 0, Color.WHITE);
        activity.setControlsClickable(false);
        activity.applyTextStyle("#ffffff", Constant.fontAssets,
                "");
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.textInput, InputMethodManager.SHOW_IMPLICIT);
        activity.cropMenuItem.setIcon(activity.doneIcon);
    }
}
