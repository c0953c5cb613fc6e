/*
 * Exit screen that loads a banner ad into its AdView when created and hands this activity to the
 * listeners of the cancel and home buttons.
 */
package da.pencil.sketch.photo.editor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

// Exit screen: a banner, cancel (back to the screen below) and home (start screen).
public class ExitAds extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_exit_ads);
        ((AdView) findViewById(R.id.adsExitBanner)).loadAd(new AdRequest.Builder().build());
        findViewById(R.id.btnExitCancel).setOnClickListener(new ExitCancelClickListener(this));
        findViewById(R.id.btnExitHome).setOnClickListener(new ExitHomeClickListener(this));
    }
}
