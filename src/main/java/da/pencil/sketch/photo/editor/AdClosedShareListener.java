/*
 * Reacts to a dismissed interstitial ad. If the activity's cropRequested flag is set, it calls
 * loadInterstitialAd, builds a MediaScanClient for the file at selectedPath and opens ShareImage.
 * If the flag is not set, it finishes the activity.
 */
package da.pencil.sketch.photo.editor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

import java.io.File;

/**
 * Takes appropriate action on ad dismissal.
 */

class AdClosedShareListener extends AdListener {

    final Activity_Main activity;

    AdClosedShareListener(Activity_Main act) {
	this.activity = act;
    }

    @SuppressLint("UseValueOf") @Override
    public void onAdClosed() {
	if (activity.cropRequested) {

	    activity.loadInterstitialAd();

	    new MediaScanClient(activity,
		    activity.getApplicationContext(), new File(activity.selectedPath), new Integer(0).toString());

	    Intent shareIntent = new Intent().setClass(activity, ShareImage.class);
	    // ShareImage gets the image through the intent's data URI, which is parsed from the same
	    // selectedPath that was given to the scan.
	    shareIntent.setData(Uri.parse(activity.selectedPath));

	    activity.startActivity(shareIntent);
	} else {
	    activity.finish();
	}
    }

}
