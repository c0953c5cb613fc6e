// Stand-in for GPUImage's lookup filter (obfuscated name l): holds nothing and renders nothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class l extends GPUImageFilter {
    public void a(Bitmap lookup) {
    }
}
