package com.android.adsdk.myokhttp.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a JSON object body (an empty one for an empty body) to onSuccess with the status code,
 * whatever that code is, so that the caller decides by the status. A body that is no JSON object
 * goes to onFailure.
 */
public abstract class JsonResponseHandler extends IResponseHandler {

    public abstract void onSuccess(int statusCode, JSONObject response);

    @Override
    public void onResponse(int statusCode, String body) {
        JSONObject jsonObject;
        try {
            jsonObject = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            onFailure(statusCode, "fail parse jsonobject, body=" + body);
            return;
        }
        onSuccess(statusCode, jsonObject);
    }
}
