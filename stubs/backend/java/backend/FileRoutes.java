/*
 * Part of the backend stand-in (see Backend): what is not JSON — placeholder images and uploads,
 * the H5 pages (BASE/h5, BASE/game, and the Taobao order page once pointed at BASE), the update
 * download and a video file, and the hooks tests use (ping, reset, the last SMS code, a user's kept state,
 * the ad SDK's counts, seed overrides).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class FileRoutes {
    private FileRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("ping", r -> ok("pong"));
        b.on("img", r -> {
            String name = String.join("/", r.rest);
            if (name.startsWith("up/") && s.uploads.containsKey(name.substring(3))) {
                return new Backend.Raw(200, "image/jpeg", s.uploads.get(name.substring(3)));
            }
            try (InputStream in = FileRoutes.class.getResourceAsStream("/backend/img/" + name.replace("..", ""))) {
                if (in == null) {
                    return new Backend.Raw(404, "text/plain", new byte[0]);
                }
                return new Backend.Raw(200, "image/png", Backend.readAll(in));
            }
        });
        Backend.Route page = r -> page(s, r);
        b.on("h5", page);
        b.on("game", page);
        b.on("mlapp/olist.html", page);
        b.on("download/app.apk", r -> new Backend.Raw(200, "application/vnd.android.package-archive", apk(s)));
        b.on("media", r -> new Backend.Raw(200, "video/mp4", mp4()));

        // hooks for tests
        b.on("debug/reset", r -> {
            s.reset();
            return ok(null);
        });
        b.on("debug/sms", r -> {
            String code = s.smsCodes.get(r.str("mobile"));
            if (code == null) {
                throw fail(1, "没有发给该号码的验证码");
            }
            return ok(obj("mobile", r.str("mobile"), "code", code));
        });
        b.on("debug/user", r -> {
            // what is kept for the user the token names: profile, balances, follows, collects
            Store.User u = r.need();
            JsonObject o = u.profile();
            o.add("follows", Backend.array(u.follows));
            o.add("collects", Backend.array(u.collects));
            return ok(o);
        });
        b.on("debug/ad", r -> ok(s.adEvents));
        b.on("debug/seed", r -> {
            // replaces top-level seed entries, e.g. {"version": {...}} to offer an update
            for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
                if (!e.getKey().equals("platform")) {
                    s.seed.add(e.getKey(), e.getValue());
                }
            }
            return ok(null);
        });
    }

    /** An H5 page: its seed title and text, the query it was opened with, links to the app's pages. */
    private static Backend.Raw page(Store s, Backend.Req r) {
        String path = String.join("/", r.segments);
        JsonObject pages = s.seedObj("h5");
        String title = "页面";
        String text = "";
        for (Map.Entry<String, JsonElement> e : pages.entrySet()) {
            if (path.contains(e.getKey())) {
                title = e.getValue().getAsJsonArray().get(0).getAsString();
                text = e.getValue().getAsJsonArray().get(1).getAsString();
            }
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            query.append("<li>").append(escape(e.getKey())).append(": ").append(escape(r.str(e.getKey()))).append("</li>");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body style=\"font-family:sans-serif;margin:16px\">"
                + "<h2 style=\"color:#c4483d\">" + escape(title) + "</h2><p>" + escape(text) + "</p>"
                + (query.length() > 0 ? "<ul style=\"color:#676767\">" + query + "</ul>" : "")
                // what the app hands the page as the JavaScript object dataInfo (the QR code page: the user's invite code)
                + "<ul id=\"data\" style=\"color:#c4483d\"></ul><script>if (window.dataInfo) { var d = JSON.parse(dataInfo.getData());"
                + " for (var k in d) { var li = document.createElement('li'); li.textContent = k + ': ' + d[k];"
                + " document.getElementById('data').appendChild(li); } }</script>"
                + "</body></html>";
        return Backend.Raw.html(html);
    }

    private static String escape(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The update download: a small package (a zip, as an APK is) naming the version it offers. */
    private static byte[] apk(Store s) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(s.seedObj("version").toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A minimal MP4 (just its file-type box) for the players' video addresses. */
    private static byte[] mp4() {
        byte[] box = new byte[24];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, box, 0, head.length);
        return box;
    }
}
