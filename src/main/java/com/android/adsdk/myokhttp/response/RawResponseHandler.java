package com.android.adsdk.myokhttp.response;

/**
 * Hands the body of a 2xx answer to onSuccess as text; any other status goes to onFailure.
 */
public abstract class RawResponseHandler extends IResponseHandler {

    public abstract void onSuccess(int statusCode, String response);

    @Override
    public void onResponse(int statusCode, String body) {
        if (statusCode >= 200 && statusCode < 300) {
            onSuccess(statusCode, body);
        } else {
            onFailure(statusCode, "fail status=" + statusCode);
        }
    }
}
