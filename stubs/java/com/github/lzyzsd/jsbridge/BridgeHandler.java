// Replacement for JsBridge (X5 variant): a native handler of messages that the page sends.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
