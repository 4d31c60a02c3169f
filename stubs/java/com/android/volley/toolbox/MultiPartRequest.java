// Replacement for Volley (com.android.volley, with the ext fork's members the app uses): own code, written from the app's calls.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data POST (ext fork): text and file parts in the order added; the upload's
 * progress goes to the LoadingListener on the main looper. Subclasses parse the answer.
 */
public abstract class MultiPartRequest<T> extends Request<T> {
    private static final String CRLF = "\r\n";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Response.Listener<T> mListener;
    private final Response.LoadingListener mLoadingListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mBoundary = "----VolleyBoundary" + UUID.randomUUID().toString().replace("-", "");
    private final List<Object[]> mParts = new ArrayList<Object[]>();

    public MultiPartRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener,
                            Response.LoadingListener loadingListener) {
        super(method, url, errorListener);
        mListener = listener;
        mLoadingListener = loadingListener;
    }

    public void addPart(String key, String value) {
        mParts.add(new Object[]{key, value});
    }

    public void addPart(String key, File file) {
        mParts.add(new Object[]{key, file});
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Object[] part : mParts) {
                StringBuilder head = new StringBuilder("--").append(mBoundary).append(CRLF)
                        .append("Content-Disposition: form-data; name=\"").append(part[0]).append('"');
                if (part[1] instanceof File) {
                    File file = (File) part[1];
                    head.append("; filename=\"").append(file.getName()).append('"').append(CRLF)
                            .append("Content-Type: application/octet-stream").append(CRLF).append(CRLF);
                    body.write(head.toString().getBytes(UTF8));
                    copy(file, body);
                } else {
                    head.append(CRLF).append("Content-Type: text/plain; charset=UTF-8").append(CRLF).append(CRLF)
                            .append(part[1] == null ? "" : part[1]);
                    body.write(head.toString().getBytes(UTF8));
                }
                body.write(CRLF.getBytes(UTF8));
            }
            body.write(("--" + mBoundary + "--" + CRLF).getBytes(UTF8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read a file part", e);
        }
        return body.toByteArray();
    }

    private static void copy(File file, ByteArrayOutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    @Override
    protected void onBodyProgress(final long total, final long written) {
        if (mLoadingListener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingListener.onLoading(total, written);
                }
            });
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
