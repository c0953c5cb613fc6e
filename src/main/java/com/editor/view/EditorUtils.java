package com.editor.view;

import android.graphics.Bitmap;
import android.view.View;

public class EditorUtils {

    // The editor capture that saving writes to a file
    public static Bitmap savedBitmap;

    // The view's place in its window, where touch events are measured
    public static int getLeftOffset(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    public static int getTopOffset(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}
