// Replacement for Matisse (com.zhihu.matisse): where a camera capture would be stored (the replacement opens the
// system image picker, which offers no capture).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
