/*
 * Leaves the exit screen for the start screen by starting Act_Start with the clear-task and
 * clear-top flags, then finishing ExitAds.
 */
package da.pencil.sketch.photo.editor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

class ExitHomeClickListener implements View.OnClickListener {
        final ExitAds exitAds;

        ExitHomeClickListener(ExitAds exitAds) {
            this.exitAds = exitAds;
        }

        @SuppressLint("InlinedApi")
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(exitAds, Act_Start.class);
            // setFlags replaces any earlier flags, so CLEAR_TOP has to be added after it with
            // addFlags, not before.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            exitAds.startActivity(intent);
            exitAds.finish();
        }
    }
