// Plain stand-in for the GDT (Tencent) ad network (not rebuilt): every request reports no ad.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy { Default }
