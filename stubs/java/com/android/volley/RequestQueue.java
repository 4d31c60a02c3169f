// Replacement for Volley (com.android.volley, with the ext fork's members the app uses): own code, written from the app's calls.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends each added request with HttpURLConnection on one of four worker threads and delivers the
 * result on the main looper. Method, headers, body and the retry policy's timeout are honoured; a
 * body is sent for POST only; an answer outside 200-299 is an error.
 */
public class RequestQueue {
    private static final int THREADS = 4;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
        private int mCount;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Volley-NetworkDispatcher-" + (++mCount));
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    /**
     * The request runs as soon as it is added, with no start() call and no cache lookup. Volley's
     * real queue dispatches only after start() and can answer from its cache.
     */
    public <T> Request<T> add(final Request<T> request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(request);
            }
        });
        return request;
    }

    private <T> void dispatch(final Request<T> request) {
        if (request.isCanceled()) {
            return;
        }
        Response<T> response;
        try {
            NetworkResponse networkResponse = perform(request);
            response = request.parseNetworkResponse(networkResponse);
            if (response == null) {
                response = Response.error(new ParseError(new NullPointerException("no response")));
            }
        } catch (VolleyError e) {
            response = Response.error(e);
        } catch (Exception e) {
            response = Response.error(new VolleyError(e));
        }
        final Response<T> result = response;
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    /** Runs attempts until one answers or the retry policy gives up on timeouts. */
    private NetworkResponse perform(Request<?> request) throws VolleyError {
        while (true) {
            try {
                return attempt(request);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new VolleyError(e));
            } catch (IOException e) {
                // Here, other I/O failures give a plain VolleyError and are not retried. Volley's
                // BasicNetwork gives NoConnectionError when no answer arrives.
                throw new VolleyError(e);
            }
        }
    }

    private NetworkResponse attempt(Request<?> request) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            switch (request.getMethod()) {
                case Request.Method.GET:
                    connection.setRequestMethod("GET");
                    break;
                case Request.Method.DELETE:
                    connection.setRequestMethod("DELETE");
                    break;
                case Request.Method.POST:
                    connection.setRequestMethod("POST");
                    writeBody(connection, request);
                    break;
                default:
                    throw new IllegalStateException("Unknown method type " + request.getMethod());
            }
            int status = connection.getResponseCode();
            if (status == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(e.getValue().size() - 1));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            NetworkResponse response = new NetworkResponse(status, data, headers);
            // Here, 401 and 403 fail at once. Volley's BasicNetwork first passes them through the
            // retry policy.
            if (status == 401 || status == 403) {
                throw new AuthFailureError(response);
            }
            if (status < 200 || status > 299) {
                throw new VolleyError(response);
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static void writeBody(HttpURLConnection connection, Request<?> request) throws IOException, AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            return;
        }
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", request.getBodyContentType());
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        try {
            int chunk = 8192;
            for (int off = 0; off < body.length; off += chunk) {
                int len = Math.min(chunk, body.length - off);
                out.write(body, off, len);
                request.onBodyProgress(body.length, off + len);
            }
        } finally {
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
