package com.android.adsdk.myokhttp.response;

/**
 * MyOkHttp hands every answer to its handler on the main thread.
 */
public abstract class IResponseHandler {

    /**
     * An HTTP answer arrived: its status code and its body ("" when it has none).
     */
    public abstract void onResponse(int statusCode, String body);

    /**
     * No usable answer: the status code (0 when the request never got one) and a message.
     */
    public abstract void onFailure(int statusCode, String error_msg);
}
