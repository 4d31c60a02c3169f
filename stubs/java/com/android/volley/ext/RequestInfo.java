// Replacement for Volley (com.android.volley, with the ext fork's members the app uses): own code, written from the app's calls.
package com.android.volley.ext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * URL and parameters of an ext-fork request: text parameters and file parameters apart. A file
 * put under a key that already holds one is kept under key + boundary + number, so the sender
 * cuts the key at the boundary to get the field name back.
 */
public class RequestInfo {
    public String url;
    public String boundary = "__ext_boundary__";
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, File> fileParams = new HashMap<String, File>();

    public RequestInfo() {
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    /** File values become file parameters; other non-null values their String form. */
    public void putAllParams(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object value = e.getValue();
            if (value instanceof File) {
                String key = e.getKey();
                if (fileParams.containsKey(key)) {
                    key = key + boundary + fileParams.size();
                }
                fileParams.put(key, (File) value);
            } else if (value != null) {
                params.put(e.getKey(), value.toString());
            }
        }
    }
}
