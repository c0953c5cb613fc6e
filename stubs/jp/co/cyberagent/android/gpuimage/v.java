// Stand-in for GPUImage's white balance filter (obfuscated name v): holds nothing and renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class v extends GPUImageFilter {
    public void a(float value) {
    }
}
