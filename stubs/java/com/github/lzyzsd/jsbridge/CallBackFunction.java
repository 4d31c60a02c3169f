// Replacement for JsBridge (X5 variant): answers a message; the answer goes back to the page's callback.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
