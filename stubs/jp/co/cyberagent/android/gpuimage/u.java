// Stand-in for GPUImage's vignette filter (obfuscated name u): holds nothing and renders nothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class u extends GPUImageFilter {
    public u(PointF center, float[] color, float start, float end) {
    }
}
