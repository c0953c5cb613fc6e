/*
 * Starts a filter from a tool icon on Act_Sketch, using the ImageView's id as the filter number.
 * On click, and only while sketchActivity.saving is true, a new LoadBitmapTask runs with that id
 * as its single Integer, which becomes the argument to applyFilter. Every case, ids 0 through 10
 * and any other id, does exactly the same thing.
 */
package da.pencil.sketch.photo.editor;

import android.view.View;
import android.widget.ImageView;

class ToolClickListener implements View.OnClickListener{
    final Act_Sketch sketchActivity;
    private final ImageView imageView;
    ToolClickListener(Act_Sketch sketchActivity,ImageView imageView) {
        this.sketchActivity = sketchActivity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // The id checked belongs to the stored imageView, not to the clicked view passed in.
        switch (imageView.getId()) {
            case 0:
                // SketchView sets saving when the reveal finishes; until saving is true, taps do
                // nothing.
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
                break;

            case 1:
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
                break;

            case 2:
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
                break;

            case 3:
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
                break;

            case 4:
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
                break;

            case 5:
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
                break;

            case 6:
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
                break;

            case 7:
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
                break;

            case 8:
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
                break;

            case 9:
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
                break;

            case 10:
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
                break;

            default:
                if(sketchActivity.saving)
                    new LoadBitmapTask(sketchActivity).execute(new Integer[]{imageView.getId()});
        }
    }
}
