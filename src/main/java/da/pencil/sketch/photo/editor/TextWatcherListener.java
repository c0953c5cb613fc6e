/*
 * Mirrors the text field into the preview: each change replaces textView's text with the whole
 * current sequence, so deletions and pastes show too, while the other two callbacks do nothing.
 */
package da.pencil.sketch.photo.editor;

import android.text.Editable;
import android.text.TextWatcher;

// Shows the typed text in the preview text view
class TextWatcherListener implements TextWatcher {
    final Activity_Main activity;

    TextWatcherListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.textView.setText(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
