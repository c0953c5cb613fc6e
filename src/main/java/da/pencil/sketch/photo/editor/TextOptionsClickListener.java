/*
 * Applies a colour tapped in the colour strip: onItemClick walks every child of supportLayout and
 * calls setColor on each StickerView whose focusable flag is set, which is how the screen marks
 * the focused sticker.
 */
package da.pencil.sketch.photo.editor;

import android.view.View;

import com.editor.adapter.OnColorClickListener;
import com.editor.view.StickerView;

// Gives the tapped colour to the focused sticker
class TextOptionsClickListener implements OnColorClickListener {
    final Activity_Main activity;

    TextOptionsClickListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, String color) {
        for (int i = 0; i < activity.supportLayout.getChildCount(); i++) {
            View child = activity.supportLayout.getChildAt(i);
            if (child instanceof StickerView && child.isFocusable()) {
                ((StickerView) child).setColor(color);
            }
        }
    }
}
