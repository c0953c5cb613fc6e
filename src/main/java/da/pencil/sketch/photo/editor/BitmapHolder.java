package da.pencil.sketch.photo.editor;

import android.graphics.Bitmap;

// Holds the picture handed from one screen to the next.
public class BitmapHolder {
    public static Bitmap bitmap;
}
