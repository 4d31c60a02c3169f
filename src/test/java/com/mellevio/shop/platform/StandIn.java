package com.mellevio.shop.platform;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The backend stand-in's test hooks (debug/…), called as plain HTTP from the tests. */
public final class StandIn {
    private StandIn() {
    }

    /** POSTs the JSON body (or nothing) to BASE/path and returns the envelope's data. */
    public static JsonObject call(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mellevio.server") + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write((json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject envelope = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : new JsonObject();
        }
    }

    /** How often the ad stand-in was asked for, showed or clicked ("ad|pv|click <slot id>"). */
    static int adCount(String key) {
        try {
            JsonObject counts = call("debug/ad", null);
            return counts.has(key) ? counts.get(key).getAsInt() : 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
