// Stand-in for GPUImage's contrast filter (obfuscated name d): holds nothing and renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class d extends GPUImageFilter {
    public void a(float value) {
    }
}
