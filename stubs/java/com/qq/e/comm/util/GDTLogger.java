// Plain stand-in for the GDT (Tencent) ad network (not rebuilt): every request reports no ad.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {

    public static void d(String msg) {
        Log.d("GDTLogger", msg);
    }
}
