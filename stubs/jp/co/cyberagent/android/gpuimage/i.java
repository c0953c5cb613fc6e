// Stand-in for GPUImage's filter group (obfuscated name i): holds nothing and renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class i extends GPUImageFilter {
    public void a(GPUImageFilter filter) {
    }
}
