// Stand-in for GPUImage's exposure filter (obfuscated name j): holds nothing and renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class j extends GPUImageFilter {
    public void a(float value) {
    }
}
