// Plain stand-in for the Geetest gt3 captcha, bind mode (not rebuilt): the captcha is passed without a dialog.
package com.geetest.sdk.Bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * getGeetest takes the first step's answer (the one given to gtSetApi1Json, else a GET of the
 * captcha URL with the listener's parameters), hands it to gt3FirstResult, and passes the captcha
 * as a user would: challenge (the first step's, else a new one), validate and seccode go to
 * gt3GetDialogResult. All listener calls run on the main looper.
 */
public class GT3GeetestUtilsBind {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private JSONObject mApi1Json;

    public GT3GeetestUtilsBind(Context context) {
    }

    public void gtSetApi1Json(JSONObject json) {
        mApi1Json = json;
    }

    /** No dialog is shown, so there is nothing to touch. */
    public void setDialogTouch(boolean touch) {
    }

    public void getGeetest(Context context, final String captchaUrl, String validateUrl, String cookie,
                           final GT3GeetestBindListener listener) {
        final JSONObject preset = mApi1Json;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject api1 = preset != null ? preset : fetch(captchaUrl, listener.gt3CaptchaApi1());
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pass(api1, listener);
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.gt3DialogOnError(String.valueOf(e));
                        }
                    });
                }
            }
        }, "GT3Geetest").start();
    }

    private static void pass(JSONObject api1, GT3GeetestBindListener listener) {
        listener.gt3FirstResult(api1);
        listener.gt3DialogReady();
        JSONObject data = api1.optJSONObject("data");
        String challenge = api1.optString("challenge", data == null ? "" : data.optString("challenge"));
        if (challenge.isEmpty()) {
            challenge = UUID.randomUUID().toString().replace("-", "");
        }
        String validate = UUID.nameUUIDFromBytes(challenge.getBytes()).toString().replace("-", "");
        String result;
        try {
            result = new JSONObject()
                    .put("geetest_challenge", challenge)
                    .put("geetest_validate", validate)
                    .put("geetest_seccode", validate + "|local")
                    .toString();
        } catch (Exception e) {
            listener.gt3DialogOnError(String.valueOf(e));
            return;
        }
        if (listener.gt3SetIsCustom()) {
            listener.gt3GetDialogResult(true, result);
        } else {
            listener.gt3GetDialogResult(result);
        }
    }

    private static JSONObject fetch(String captchaUrl, Map<String, String> params) throws Exception {
        StringBuilder url = new StringBuilder(captchaUrl).append(captchaUrl.contains("?") ? '&' : '?')
                .append("t=").append(System.currentTimeMillis());
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /** The second step succeeded: the (absent) dialog would close. */
    public void gt3TestFinish() {
    }

    /** The second step failed: the (absent) dialog would close. */
    public void gt3TestClose() {
    }
}
