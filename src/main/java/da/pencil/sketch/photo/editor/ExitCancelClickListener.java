/*
 * Closes the exit screen on click by finishing the ExitAds activity; nothing else is started or
 * changed.
 */
package da.pencil.sketch.photo.editor;

import android.view.View;

class ExitCancelClickListener implements View.OnClickListener {
        final ExitAds exitAds;

        ExitCancelClickListener(ExitAds exitAds) {
            this.exitAds = exitAds;
        }

        @Override
        public void onClick(View v) {
            exitAds.finish();
        }
    }
