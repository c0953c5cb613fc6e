// Stand-in for GPUImage's saturation filter (obfuscated name r): holds nothing and renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class r extends GPUImageFilter {
    public void a(float value) {
    }
}
