package da.pencil.sketch.photo.editor;

import android.content.Intent;
import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final Act_Sketch sketchActivity;

    DoneClickListener(Act_Sketch sketchActivity) {
        this.sketchActivity = sketchActivity;
    }

    @Override
    public void onClick(View v) {
        // Acts only once the reveal has finished; the editor takes the sketch from BitmapHolder.
        if (sketchActivity.saving)
            sketchActivity.startActivity(new Intent(sketchActivity, Activity_Main.class));
    }
}
