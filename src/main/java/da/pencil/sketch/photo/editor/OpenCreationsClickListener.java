/*
 * Opens the MyCreation screen when canStartAction() allows it. Otherwise the click does nothing.
 */
package da.pencil.sketch.photo.editor;

import android.content.Intent;
import android.view.View;

class OpenCreationsClickListener implements View.OnClickListener {

    final Act_Start activity;

    OpenCreationsClickListener(Act_Start act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Exceptions from the check or from the launch are swallowed, and the user gets no
        // feedback.
        try{
            if (activity.canStartAction()) {
                Intent openMyCreationsIntent = new Intent(activity.getApplicationContext(), MyCreation.class);
                activity.startActivity(openMyCreationsIntent);
            }
        }catch(Exception e){

        }
    }
}
