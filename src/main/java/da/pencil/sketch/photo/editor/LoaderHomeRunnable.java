/*
 * Ends the loader screen. It starts Act_Start with the clear-task and clear-top flags, finishes
 * LoaderScreen, and only after that calls its onLaunchFinished callback.
 */
package da.pencil.sketch.photo.editor;

import android.content.Intent;

class LoaderHomeRunnable implements Runnable {
        final LoaderScreen loaderScreen;

        LoaderHomeRunnable(LoaderScreen loaderScreen) {
            this.loaderScreen = loaderScreen;
        }

        @Override
        public void run() {
            Intent intent = new Intent(loaderScreen, Act_Start.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loaderScreen.startActivity(intent);
            loaderScreen.finish();
            loaderScreen.onLaunchFinished();
        }

    }
