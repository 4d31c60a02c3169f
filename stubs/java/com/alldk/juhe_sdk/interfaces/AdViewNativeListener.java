// Plain stand-in for the AdView "juhe" ad network (not rebuilt): every request reports no ad.
package com.alldk.juhe_sdk.interfaces;

import java.util.ArrayList;

public interface AdViewNativeListener {
    void onAdRecieved(String key, ArrayList ads);

    void onAdFailed(String key);

    void onAdStatusChanged(String key, int status);
}
