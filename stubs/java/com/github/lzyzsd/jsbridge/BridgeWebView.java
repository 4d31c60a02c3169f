// Replacement for JsBridge (X5 variant): a WebView with a message bridge between the page and the native default
// handler. The page calls WebViewJavascriptBridge.send(data, callback); the message reaches native code through a
// JavaScript interface, goes to the default handler, and the handler's answer is handed back to the page's callback.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebView extends WebView {

    static final String INTERFACE_NAME = "WebViewJavascriptBridgeNative";

    /** Defines window.WebViewJavascriptBridge in the page (once) and fires WebViewJavascriptBridgeReady. */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},seq=0;"
            + "function post(m){window." + INTERFACE_NAME + ".postMessage(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "send:function(data,cb){var m={data:data};"
            + "if(cb){m.callbackId='cb_'+(++seq);callbacks[m.callbackId]=cb;}post(m);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json),cb=callbacks[m.responseId];"
            + "if(cb){delete callbacks[m.responseId];cb(m.responseData);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private BridgeHandler defaultHandler = new DefaultHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** What the page's script calls; runs on a WebView thread, so the message is handed to the main thread. */
    public class NativeBridge {
        @JavascriptInterface
        public void postMessage(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(json);
                }
            });
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Runs on the main thread: hands a page message {data, callbackId?} to the default handler. */
    void handleMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            BridgeHandler handler = defaultHandler;
            if (handler == null) {
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            CallBackFunction function = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    try {
                        JSONObject response = new JSONObject();
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative("
                                + JSONObject.quote(response.toString()) + ");");
                    } catch (JSONException ignored) {
                    }
                }
            };
            Object data = message.opt("data");
            handler.handler(data == null || data == JSONObject.NULL ? null : data.toString(), function);
        } catch (JSONException ignored) {
        }
    }
}
