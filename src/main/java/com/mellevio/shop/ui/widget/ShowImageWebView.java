package com.mellevio.shop.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A bridge WebView whose page pictures open the picture viewer: after a page has loaded, call
 * setImageClickListner() to make every picture clickable and parseHTML() to collect the page's
 * picture addresses; a tap then hands the tapped address and all of them to the listener.
 */
public class ShowImageWebView extends BridgeWebView {
    private static final String JS_NAME = "imagelistner";
    private final List<String> images = new ArrayList<>();
    private ShowImageListen showImageListen;

    public ShowImageWebView(Context context) {
        super(context);
        init();
    }

    public ShowImageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        addJavascriptInterface(new ImageJs(), JS_NAME);
    }

    public void setShowImageListen(ShowImageListen listen) {
        showImageListen = listen;
    }

    /**
     * Makes each picture of the loaded page report its address when tapped.
     */
    public void setImageClickListner() {
        loadUrl("javascript:(function(){var o=document.getElementsByTagName('img');"
                + "for(var i=0;i<o.length;i++){o[i].onclick=function(){window." + JS_NAME + ".openImage(this.src);};}})()");
    }

    /**
     * Collects the addresses of all pictures of the page loaded in view.
     */
    public void parseHTML(WebView view) {
        view.loadUrl("javascript:(function(){var o=document.getElementsByTagName('img');var a=[];"
                + "for(var i=0;i<o.length;i++){a.push(o[i].src);}window." + JS_NAME + ".setImages(JSON.stringify(a));})()");
    }

    /**
     * Called from the page on a WebView thread; the listener is called on the main thread.
     */
    private class ImageJs {
        @JavascriptInterface
        public void setImages(String json) {
            List<String> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post(() -> {
                images.clear();
                images.addAll(list);
            });
        }

        @JavascriptInterface
        public void openImage(String src) {
            post(() -> {
                if (showImageListen == null) {
                    return;
                }
                List<String> all = new ArrayList<>(images);
                if (!all.contains(src)) {
                    all.add(src);
                }
                showImageListen.setShowImage(src, all);
            });
        }
    }

    public interface ShowImageListen {
        void setShowImage(String showImage, List<String> asList);
    }
}
