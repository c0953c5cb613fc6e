package da.pencil.sketch.photo.editor;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

// Splash screen: opens the start screen after a short delay.
public class LoaderScreen extends AppCompatActivity {

    private final Handler handler = new Handler();
    private final Runnable homeRunnable = new LoaderHomeRunnable(this);
    private boolean launchFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!launchFinished) {
            handler.postDelayed(homeRunnable, 2000);
        }
    }

    // Leaving the splash before the delay ends cancels the pending start.
    @Override
    protected void onPause() {
        handler.removeCallbacks(homeRunnable);
        super.onPause();
    }

    void onLaunchFinished() {
        launchFinished = true;
    }
}
