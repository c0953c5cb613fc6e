/*
 * Mirrors the current sticker-area picture. It snapshots relStickerView through its drawing cache
 * and passes that bitmap to BitmapUtils.flip. The result is kept in activity.image and set as the
 * stickerView background.
 */
package da.pencil.sketch.photo.editor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.editor.image.util.BitmapUtils;

// Listener class for flip view
class FlipImageClickListener implements View.OnClickListener {
    final Activity_Main activity;

    FlipImageClickListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideText.setText(activity.getResources().getString(R.string.image_flip));
        // Flip image code here
        View view = activity.findViewById(R.id.relStickerView);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bmp = view.getDrawingCache();
        activity.image = BitmapUtils.flip(bmp, true, false);

        activity.stickerView.setBackground(new BitmapDrawable(activity.image));
        // The cache is turned off only after flip has read bmp, because turning it off lets the
        // view drop the cached bitmap.
        view.setDrawingCacheEnabled(false);
    }
}
