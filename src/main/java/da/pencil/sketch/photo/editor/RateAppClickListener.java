/*
 * Opens this app's store listing through a market URI built from its package name.
 */
package da.pencil.sketch.photo.editor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class RateAppClickListener implements View.OnClickListener {

    final Act_Start activity;

    RateAppClickListener(Act_Start act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        try{
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(
                        activity,
                        "You don't have Google Play installed",
                        Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){

        }
    }
}
