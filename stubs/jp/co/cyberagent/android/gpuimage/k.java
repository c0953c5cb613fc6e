// Stand-in for GPUImage's hue and tint filter (obfuscated name k): holds nothing and renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class k extends GPUImageFilter {
    public void a(float hue) {
    }

    public void b(float tint) {
    }
}
