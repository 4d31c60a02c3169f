/*
 * Sends HTTP requests through one shared OkHttpClient and delivers each result to an
 * IResponseHandler on the main thread. post and get only build the Request; enqueue runs it
 * asynchronously, reads the whole body on OkHttp's worker thread, then posts the status code and
 * body text to the main looper. A transport error, or a body that cannot be read, reaches the
 * handler's onFailure with code 0. Because the handler always runs on the main thread, it may
 * touch views directly.
 */
package com.android.adsdk.myokhttp;

import android.os.Handler;
import android.os.Looper;

import com.android.adsdk.myokhttp.response.IResponseHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 广告SDK的网络请求：okhttp3 异步请求，结果回到主线程
 */
public class MyOkHttp {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static MyOkHttp instance;

    /**
     * A single client for the process, so its connection pool and dispatcher threads are shared by
     * every request.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized MyOkHttp get() {
        if (instance == null) {
            instance = new MyOkHttp();
        }
        return instance;
    }

    /**
     * POSTs the JSON text as the body.
     */
    public void post(String url, String json, IResponseHandler responseHandler) {
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), responseHandler);
    }

    public void get(String url, IResponseHandler responseHandler) {
        enqueue(new Request.Builder().url(url).get().build(), responseHandler);
    }

    private void enqueue(Request request, final IResponseHandler responseHandler) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onFailure(0, e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text;
                // The body is read in full here, off the main thread, and try-with-resources
                // closes it so the connection can be reused.
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (final IOException e) {
                    // A read error takes the same path as a transport failure, so the handler gets
                    // code 0 even though a status code had arrived.
                    onFailure(call, e);
                    return;
                }
                final String bodyText = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onResponse(code, bodyText);
                    }
                });
            }
        });
    }
}
