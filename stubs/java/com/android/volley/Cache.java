// Replacement for Volley (com.android.volley, with the ext fork's members the app uses): own code, written from the app's calls.
package com.android.volley;

import java.util.Map;

/** Holds the cache entry type only: this replacement keeps no response cache. */
public class Cache {

    public static class Entry {
        public byte[] data;
        public String etag;
        public Map<String, String> responseHeaders;
    }
}
