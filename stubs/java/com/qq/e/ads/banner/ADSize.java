// Plain stand-in for the GDT (Tencent) ad network (not rebuilt): every request reports no ad.
package com.qq.e.ads.banner;

/** A banner's size. */
public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
