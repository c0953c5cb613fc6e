package da.pencil.sketch.photo.editor;

import android.view.View;

// Listener class for the frames view (mode 3)
class FilterClickListener implements View.OnClickListener {
    final Activity_Main activity;

    FilterClickListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 3 is left by onKeyDown and onOptionsItemSelected, which show the bottom tools again.
        activity.mode = 3;
        activity.guideText.setText(activity.getResources().getString(R.string.photo_frames));
        activity.setControlsClickable(false);
        activity.findViewById(R.id.linBottomLayout).setVisibility(View.GONE);
        activity.cropMenuItem.setIcon(activity.doneIcon);
        activity.loadEditorImages();
    }
}
