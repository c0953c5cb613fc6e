package com.sketch.effects;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Pixel work shared by the sketch effects. Every step takes and returns ARGB int arrays of the
 * same size and keeps each pixel's alpha.
 */
public class ColorProcessor {

    public ColorProcessor(Context context, Activity activity) {
    }

    public static int[] pixels(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    public static Bitmap toBitmap(int[] px, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    // the pixel alpha of src with the given colour
    static int argb(int src, int r, int g, int b) {
        return (src & 0xff000000) | (r << 16) | (g << 8) | b;
    }

    // luminance 0.299 R + 0.587 G + 0.114 B in all three channels
    public static int[] grey(int[] px) {
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int y = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
            out[i] = argb(c, y, y, y);
        }
        return out;
    }

    public static int[] invert(int[] px) {
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++)
            out[i] = px[i] ^ 0xffffff;
        return out;
    }

    // box blur of the given radius, a horizontal then a vertical pass, edges clamped
    public static int[] blur(int[] px, int w, int h, int radius) {
        return blurPass(blurPass(px, w, h, radius, 1, w), h, w, radius, w, 1);
    }

    private static int[] blurPass(int[] px, int len, int lines, int r, int step, int lineStep) {
        int[] out = new int[px.length];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int rs = 0, gs = 0, bs = 0;
                for (int k = -r; k <= r; k++) {
                    int c = px[base + Math.min(len - 1, Math.max(0, i + k)) * step];
                    rs += (c >> 16) & 0xff;
                    gs += (c >> 8) & 0xff;
                    bs += c & 0xff;
                }
                int n = 2 * r + 1;
                out[base + i * step] = argb(px[base + i * step], rs / n, gs / n, bs / n);
            }
        }
        return out;
    }

    // per channel: colour dodge of b over a, or a multiplied by b; alpha from a
    private static int channels(int a, int b, boolean dodge) {
        int out = 0;
        for (int s = 0; s <= 16; s += 8) {
            int x = (a >> s) & 0xff, y = (b >> s) & 0xff;
            int v = dodge ? (y == 255 ? 255 : Math.min(255, (x << 8) / (255 - y))) : x * y / 255;
            out |= v << s;
        }
        return (a & 0xff000000) | out;
    }

    // colour dodge of blend over base, per channel
    public static int[] dodge(int[] base, int[] blend) {
        int[] out = new int[base.length];
        for (int i = 0; i < base.length; i++)
            out[i] = channels(base[i], blend[i], true);
        return out;
    }

    // multiply blend: a * b / 255 per channel, alpha from a
    public static int[] multiply(int[] a, int[] b) {
        int[] out = new int[a.length];
        for (int i = 0; i < a.length; i++)
            out[i] = channels(a[i], b[i], false);
        return out;
    }

    // the classic pencil sketch: grey, inverted, blurred and dodged back over the grey
    public static int[] dodgeSketch(int[] px, int w, int h, int radius) {
        int[] g = grey(px);
        return dodge(g, blur(invert(g), w, h, radius));
    }

    // Sobel edges of the grey image as dark lines on white
    public static int[] edges(int[] px, int w, int h) {
        int[] g = grey(px);
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - 1), x1 = Math.min(w - 1, x + 1);
                int y0 = Math.max(0, y - 1) * w, y1 = Math.min(h - 1, y + 1) * w, yc = y * w;
                int gx = (g[y0 + x1] & 0xff) + 2 * (g[yc + x1] & 0xff) + (g[y1 + x1] & 0xff)
                        - (g[y0 + x0] & 0xff) - 2 * (g[yc + x0] & 0xff) - (g[y1 + x0] & 0xff);
                int gy = (g[y1 + x0] & 0xff) + 2 * (g[y1 + x] & 0xff) + (g[y1 + x1] & 0xff)
                        - (g[y0 + x0] & 0xff) - 2 * (g[y0 + x] & 0xff) - (g[y0 + x1] & 0xff);
                int v = 255 - Math.min(255, (Math.abs(gx) + Math.abs(gy)) / 2);
                out[yc + x] = argb(px[yc + x], v, v, v);
            }
        }
        return out;
    }

    // each channel reduced to the given number of levels
    public static int[] posterize(int[] px, int levels) {
        int[] out = new int[px.length];
        int step = 255 / (levels - 1);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            out[i] = argb(c, (((c >> 16) & 0xff) + step / 2) / step * step,
                    (((c >> 8) & 0xff) + step / 2) / step * step, ((c & 0xff) + step / 2) / step * step);
        }
        return out;
    }
}
