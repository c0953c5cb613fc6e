/*
 * Sends an asset picked in the sticker adapter to one of three Activity_Main add methods, chosen
 * by a substring in its name. It acts only while headerLayout is GONE.
 */
package da.pencil.sketch.photo.editor;

import android.view.View;

import com.editor.adapter.OnStickerClickListener;

class StickerClickListener implements OnStickerClickListener {

    final Activity_Main activity;

    StickerClickListener(Activity_Main act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(View v, String assetName) {
        if (activity.headerLayout.getVisibility() == View.GONE) {

            // The checks run in order and the first match wins. text_ and snap_ names both go to
            // addStickerFromPath, and a name matching none is ignored.
            if(assetName.contains("frame_sticker_")) {
                activity.addStickerFromAsset(assetName);
            }
            else if (assetName.contains("sticker_type_text_")) {

                activity.addStickerFromPath(assetName);

            }
            else if (assetName.contains("snap_")){
                activity.addStickerFromPath(assetName);
            }

            else if (assetName.contains("sticker_type_love_")){
                activity.addLargeSticker(assetName);
            }

	}
    }

}
