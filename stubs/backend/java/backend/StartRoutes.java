/*
 * Part of the backend stand-in (see Backend): app start and the home shell (policy, version,
 * home pop-up, cities, lucky-draw push), the shop home and category tabs, and the in-tree ad SDK.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

import static backend.Backend.obj;
import static backend.Backend.ok;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // splash: channel policy (login types, share style, news style, reopen time)
        b.on("member/Policy/show", r -> ok(s.seedObj("policy")));

        // home shell
        b.on("member/Policy/appUpdate", r -> {
            JsonObject v = s.seedObj("version").deepCopy();
            boolean newer = v.get("versionCode").getAsInt() > r.num("versionCode", Integer.MAX_VALUE);
            v.addProperty("isUpdate", newer ? "1" : "0");
            return ok(v);
        });
        b.on("member/api/Newsshare/ElasticFrame", r -> ok(s.seedObj("homeDialog")));
        b.on("newcontent/basis/getLocalInfo", r -> ok(citiesByLetter(s)));
        b.on("member/api/Push/LuckDrawPush", r -> {
            // prompts once for a prize the user has not claimed yet
            Store.User u = r.user();
            JsonObject data = obj("is_Push", 0, "goods_id", "", "prize_log_id", "");
            if (u != null) {
                for (JsonObject p : u.prizes) {
                    if (p.get("is_receive").getAsString().equals("1") && !p.has("pushed")) {
                        p.addProperty("pushed", true);
                        data = obj("is_Push", 1, "goods_id", p.get("goods_id"), "prize_log_id", p.get("prize_log_id"));
                        break;
                    }
                }
            }
            return ok(data);
        });

        // shop home tab (and the legacy Taobao shop home on the new-content host)
        Backend.Route shopHome = r -> ok(shopHome(s));
        b.on("api/shop/promotion/get", shopHome);
        b.on("newcontent/shop/promotion/get", shopHome);
        b.on("api/shop/account/getAccountInfo", r -> ok(obj("service_url", s.seed.get("serviceUrl"))));

        // category tab
        b.on("api/shop/cate/relation", r -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.seedArr("categories")) {
                JsonObject c = e.getAsJsonObject();
                groups.add(obj("parent_name", c.get("parent_name"), "parent_icon", c.get("parent_icon"), "childList", c.get("childList")));
            }
            return ok(obj("cate_relations", groups));
        });
        b.on("api/shop/cate/getClassBanner", r -> ok(obj("class_banner", s.seedArr("classBanner"))));
        Backend.Route cateList = r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seedArr("categories")) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("childList")) {
                    list.add(c);
                }
            }
            return ok(list);
        };
        b.on("api/shop/cate/list", cateList);
        b.on("newcontent/shop/cate/list", cateList);

        // the in-tree ad SDK: one placeholder ad shaped by the slot it asks for (raw, no envelope), none for a request without a slot id
        b.on("ad/get", r -> ad(b, r));
        b.on("ad/pv", r -> {
            s.adEvents.merge("pv " + r.str("slot"), 1, Integer::sum);
            return ok(null);
        });
        b.on("ad/click", r -> {
            s.adEvents.merge("click " + r.str("slot"), 1, Integer::sum);
            return ok(null);
        });
        // the video partner's click / view report (BeijTimeModel), pointed at BASE
        b.on("btime/report", r -> ok(null));
    }

    /** The city table keyed by the first letter of the pinyin, every letter the bean reads present. */
    static JsonObject citiesByLetter(Store s) {
        Map<String, JsonArray> groups = new TreeMap<>();
        for (char c : "abcdefghjklmnpqrstwxyz".toCharArray()) {
            groups.put(String.valueOf(c), new JsonArray());
        }
        for (JsonElement e : s.seedArr("cities")) {
            String letter = e.getAsJsonObject().get("pinyin").getAsString().substring(0, 1).toLowerCase();
            groups.computeIfAbsent(letter, k -> new JsonArray()).add(e);
        }
        JsonObject data = new JsonObject();
        groups.forEach(data::add);
        return data;
    }

    /** The shop home: seed layout with each goods id list turned into goods cards. */
    static JsonObject shopHome(Store s) {
        JsonObject home = s.seedObj("shopHome").deepCopy();
        for (String key : new String[]{"stay_regions", "move_regions", "activitys"}) {
            for (JsonElement e : home.getAsJsonArray(key)) {
                JsonObject region = e.getAsJsonObject();
                String field = key.equals("activitys") ? "goods" : "goods_list";
                region.add(field, ShopRoutes.cards(s, region.getAsJsonArray(field)));
            }
        }
        return home;
    }

    private static Backend.Raw ad(Backend b, Backend.Req r) {
        JsonObject slot = r.params.has("slot") ? r.params.getAsJsonObject("slot") : new JsonObject();
        String stoken = slot.has("stoken") ? slot.get("stoken").getAsString() : "";
        if (stoken.isEmpty()) {
            return new Backend.Raw(204, "application/json; charset=utf-8", new byte[0]); // no slot, no ad
        }
        b.store.adEvents.merge("ad " + stoken, 1, Integer::sum);
        String reqid = r.str("reqid");
        int w = slot.has("w") ? slot.get("w").getAsInt() : 0;
        int h = slot.has("h") ? slot.get("h").getAsInt() : 0;
        String image = b.base + (h > w ? "/img/ad_tall.png" : "/img/ad_wide.png");
        String query = "?slot=" + stoken + "&reqid=" + reqid;
        JsonObject ad = obj(
                "flow_info", obj("title", "示例广告 " + w + "x" + h, "desc", "本地占位广告"),
                "ad_info", obj("img_url", image, "lpg_url", b.base + "/h5/ad.html" + query,
                        "pv_url", Backend.strings(b.base + "/ad/pv" + query),
                        "cli_url", Backend.strings(b.base + "/ad/click" + query)));
        String body = Backend.GSON.toJson(obj("reqid", reqid, "ad", ad));
        return new Backend.Raw(200, "application/json; charset=utf-8", body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
