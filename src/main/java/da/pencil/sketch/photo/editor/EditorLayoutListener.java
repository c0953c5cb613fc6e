/*
 * Waits for the frame recycler's first global layout, then builds an AssetAdapter with squares as
 * tall as the recycler and lets the activity attach its listener.
 */
package da.pencil.sketch.photo.editor;

import android.view.ViewTreeObserver;

import com.editor.adapter.AssetAdapter;

// Sets the frame thumbnails once the recycler has its height
class EditorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Activity_Main activity;

    EditorLayoutListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, since global layout fires on every pass.
        activity.frameRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.assetAdapter = new AssetAdapter(activity.stickerNames, activity, activity.frameRecycler.getHeight());
        activity.frameRecycler.setAdapter(activity.assetAdapter);
        activity.bindAssetListener();
    }
}
