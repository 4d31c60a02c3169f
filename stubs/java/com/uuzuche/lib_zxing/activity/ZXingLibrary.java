// Replacement for lib_zxing's ZXingLibrary: the library's set-up call; the QR drawing (CodeUtils) needs no set-up.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
