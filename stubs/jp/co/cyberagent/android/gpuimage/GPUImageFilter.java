// Stand-in for GPUImage's filter base class: the editor builds filters but never renders them.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
