/*
 * Part of the backend stand-in (see Backend): the headlines tab (channels, weather, feeds, top
 * items, messages), article / picture / video pages, reading rewards and red packets, follows,
 * collects, read history, comments and share links.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class NewsRoutes {
    private static final int PAGE = 10;

    private NewsRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // ------------------------------------------------ headlines tab
        b.on("api/basis/getChannelList", r -> {
            Store.User u = r.user();
            return ok(u != null && u.info.has("channels") ? u.info.get("channels") : s.seed.get("channels"));
        });
        b.on("newcontent/basis/updateAppChannel", r -> {
            // data = {"like":[ChannelBean…],"nolike":[…]} as the app stores it; kept for this user
            Store.User u = r.need();
            JsonObject sent = JsonParser.parseString(r.str("data")).getAsJsonObject();
            JsonObject channels = new JsonObject();
            for (String side : new String[]{"like", "nolike"}) {
                JsonArray list = new JsonArray();
                for (JsonElement e : sent.getAsJsonArray(side)) {
                    JsonObject c = e.getAsJsonObject();
                    list.add(obj("id", c.get("id"), "name", c.get("name"), "weight", c.get("weight"),
                            "url", c.has("url") ? c.get("url") : "", "script", c.get("script")));
                }
                channels.add(side, list);
            }
            u.info.add("channels", channels);
            return ok(null);
        });
        b.on("newcontent/basis/getWeatherInfo", r -> {
            String code = r.rest.isEmpty() ? "" : r.rest.get(0);
            JsonObject weather = s.seedObj("weather").deepCopy();
            JsonObject city = s.find("cities", "code", code);
            weather.addProperty("city", city != null ? city.get("name").getAsString() : weather.get("city").getAsString());
            return ok(obj("weather", weather));
        });
        b.on("task/Taskredbag/list", r -> {
            Store.User u = r.user();
            int num = 0;
            for (JsonElement e : s.seedArr("news")) {
                JsonObject n = e.getAsJsonObject();
                if ("1".equals(str(n, "redBag")) && (u == null || !u.info.has("chest" + str(n, "articleId")))) {
                    num++;
                }
            }
            return ok(obj("num", String.valueOf(num), "status", num > 0 ? "1" : "0"));
        });
        b.on("content/news/list", r -> feed(s, r, false));
        b.on("content/news/Newest", r -> feed(s, r, true));
        b.on("content/news/closenews", r -> {
            r.need().closedNews.add(r.str("newsid"));
            return ok(null);
        });
        b.on("task/Highshare/listChannelThird", r -> {
            JsonArray all = s.seedArr("highShare");
            int from = r.num("from", 0);
            int size = r.num("size", PAGE);
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(item(s, all.get(i).getAsJsonObject()));
            }
            return Backend.okText(page, page.size() > 0 ? "为你推荐" + page.size() + "条高额分享" : "暂无更多内容");
        });
        b.on("task/Highshare/listRecommend", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seedArr("highShare")) {
                if ("1".equals(str(e.getAsJsonObject(), "recommend"))) {
                    list.add(item(s, e.getAsJsonObject()));
                }
            }
            return ok(list);
        });
        b.on("member/api/Newsshare/DailySelection", r -> {
            // today's selection to share (EveryDayNewsActivity): the high-share articles
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seedArr("highShare")) {
                list.add(item(s, e.getAsJsonObject()));
            }
            return ok(list);
        });
        b.on("task/Topadvert/searchsec", r -> {
            // the top items; the one shown last time (news_id) goes to the end
            List<JsonObject> top = new ArrayList<>();
            for (JsonElement e : s.seedArr("topNews")) {
                top.add(item(s, e.getAsJsonObject()));
            }
            String last = r.str("news_id");
            top.sort((x, y) -> Boolean.compare(str(x, "articleId").equals(last), str(y, "articleId").equals(last)));
            return ok(Backend.array(top));
        });
        b.on("task/Messcenter/list", r -> ok(s.seedArr("messages")));

        // ------------------------------------------------ article, pictures, video
        b.on("newcontent/api/getNewsInfoForApp", r -> detail(s, r.rest.isEmpty() ? "" : r.rest.get(0), false));
        Backend.Route info = r -> detail(s, r.str("id"), false);
        b.on("content/view/info", info);
        b.on("cdn/view/info", info);
        b.on("content/news/rand", r -> {
            JsonArray news = s.seedArr("news");
            JsonObject n = news.get((int) (Math.random() * news.size())).getAsJsonObject();
            return detail(s, str(n, "articleId"), true);
        });
        b.on("content/view/like", r -> {
            JsonObject n = news(s, r.str("id"));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seedArr("news")) {
                JsonObject o = e.getAsJsonObject();
                if (n != null && o != n && sameChannel(n, o) && list.size() < 6) {
                    list.add(item(s, o));
                }
            }
            return ok(list);
        });
        b.on("content/media/info", r -> {
            String mediaId = r.str("mediaId");
            JsonObject media = s.find("media", "mediaId", mediaId);
            if (media == null) {
                throw fail(1, "作者不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seedArr("news")) {
                if (mediaId.equals(str(e.getAsJsonObject(), "mediaId"))) {
                    list.add(item(s, e.getAsJsonObject()));
                }
            }
            return ok(obj("userinfo", media, "list", list));
        });
        b.on("Yuekan/videoPlay", r -> bjVideo(s, r));

        // reading rewards: the ring (ReadVerifiThird), the reward (ReadSec), red packets (ReKey)
        b.on("task/Readsec/ReadVerifiThird", r -> {
            Store.User u = r.user();
            String id = r.str("wzId");
            JsonObject n = news(s, id);
            String status;
            if (u == null) {
                status = "4";
            } else if (u.str("mobile").isEmpty()) {
                status = "5";
            } else if (u.readArticles.contains(id)) {
                status = "2";
            } else if (u.readCoinsToday >= s.seedObj("reading").get("dailyLimit").getAsLong()) {
                status = "3";
            } else {
                status = "1";
            }
            boolean chestReady = u != null && n != null && "1".equals(str(n, "redBag"))
                    && u.readArticles.contains(id) && !u.info.has("chest" + id);
            return ok(obj("status", status, "key_status", chestReady ? "1" : "0",
                    "acUrl", s.seedObj("reading").get("acUrl")));
        });
        Backend.Route readReward = r -> {
            Store.User u = r.need();
            if (u.str("mobile").isEmpty()) {
                throw fail(140019, "请先绑定手机号");
            }
            String id = r.str("wzId");
            JsonObject n = news(s, id);
            JsonObject reading = s.seedObj("reading");
            if (n == null || u.readArticles.contains(id) || u.readCoinsToday >= reading.get("dailyLimit").getAsLong()) {
                return ok(obj(), "本篇奖励已领取或今日已达上限");
            }
            long coins = n.has("quota") ? n.get("quota").getAsLong() : reading.get("coin").getAsLong();
            u.readArticles.add(id);
            u.readCoinsToday += coins;
            u.change(Store.Kind.COIN, coins, "阅读奖励", str(n, "title"));
            return ok(obj("cash", String.valueOf(coins)));
        };
        b.on("task/Readsec/ReadSec", readReward);
        b.on("task/Read/Read", readReward);
        b.on("task/Taskchest/ReKey", r -> {
            Store.User u = r.need();
            for (String id : u.readArticles) {
                JsonObject n = news(s, id);
                if (n != null && "1".equals(str(n, "redBag")) && !u.info.has("chest" + id)) {
                    long coins = s.seedObj("reading").get("chestCoin").getAsLong();
                    String key = "K" + s.code(6);
                    u.info.addProperty("chest" + id, key);
                    u.change(Store.Kind.COIN, coins, "红包奖励", str(n, "title"));
                    return ok(obj("coin", String.valueOf(coins), "chest_key", key));
                }
            }
            throw fail(1, "没有可领取的红包");
        });
        b.on("task/Tpushnews/add", r -> {
            Store.User u = r.need();
            String day = Store.now().substring(0, 5);
            if (day.equals(u.str("pushDay"))) {
                throw fail(1, "今日推送奖励已领取");
            }
            long coins = s.seedObj("reading").get("pushCoin").getAsLong();
            u.info.addProperty("pushDay", day);
            u.change(Store.Kind.COIN, coins, "推送阅读奖励", "通知栏新闻");
            return ok(String.valueOf(coins));
        });
        b.on("task/Lengthread/add", r -> {
            Store.User u = r.need();
            long seconds = Math.max(0, r.num("endTime", 0) - r.num("startTime", 0));
            u.info.addProperty("readSeconds", u.info.has("readSeconds") ? u.info.get("readSeconds").getAsLong() + seconds : seconds);
            return ok(null);
        });
        b.on("member/api/Readhistory/post", r -> {
            Store.User u = r.need();
            u.history.removeIf(h -> h.get("articleId").getAsString().equals(r.str("articleId")));
            u.history.add(0, obj("articleId", r.str("articleId"), "request_id", r.str("request_id"), "time", Store.now()));
            return ok(null);
        });
        b.on("newcontent/user/operLog", r -> ok(null));

        // follows and collects
        b.on("member/Follow/post", r -> {
            Store.User u = r.need();
            for (JsonElement e : JsonParser.parseString(r.str("medias")).getAsJsonArray()) {
                u.follows.add(e.getAsJsonObject());
            }
            return ok(null);
        });
        b.on("member/Follow/put", r -> {
            // the follow is named by the time it was made
            String time = r.str("followTime");
            r.need().follows.removeIf(f -> f.entrySet().stream().anyMatch(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals(time)));
            return ok(null);
        });
        b.on("member/Collect/post", r -> {
            Store.User u = r.need();
            for (JsonElement e : JsonParser.parseString(r.str("article")).getAsJsonArray()) {
                collect(s, u, articleIdOf(e.getAsJsonObject()), r.str("request_id"));
            }
            return ok(null);
        });
        b.on("member/api/Collect/post", r -> {
            collect(s, r.need(), r.str("articleId"), r.str("request_id"));
            return ok(null);
        });
        b.on("member/Collect/put", r -> {
            // collectIds is the list's text, "[12, 13]"
            Store.User u = r.need();
            for (String id : r.str("collectIds").replaceAll("[\\[\\]\" ]", "").split(",")) {
                u.collects.removeIf(c -> c.get("articleId").getAsString().equals(id));
            }
            return ok(null);
        });

        // ------------------------------------------------ comments
        b.on("comment/Comment/getLists", r -> {
            List<JsonObject> list = s.comments.getOrDefault(r.str("articleId"), new ArrayList<>());
            int page = Math.max(1, r.num("page", 1));
            int size = Math.max(1, r.num("pageSize", PAGE));
            List<JsonObject> slice = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
            return ok(obj("commentNum", list.size(), "commentList", Backend.array(slice)));
        });
        b.on("comment/Comment/post", r -> {
            Store.User u = r.need();
            String content = r.str("content").trim();
            if (content.isEmpty()) {
                throw fail(1, "请输入评论内容");
            }
            if (news(s, r.str("articleId")) == null) {
                throw fail(1, "文章不存在");
            }
            String id = s.newId();
            JsonObject c = obj("id", id, "uid", u.uid, "alias", u.str("alias"), "headPortrait", u.str("headPortrait"),
                    "content", content, "c_time", Store.now(), "commentId", r.str("commentId"), "likeNum", 0, "replyNum", 0, "isLike", 0);
            s.comments.computeIfAbsent(r.str("articleId"), k -> new ArrayList<>()).add(0, c);
            return ok(obj("id", id), "评论成功");
        });

        // ------------------------------------------------ share
        Backend.Route shareLink = r -> {
            Store.User u = r.user();
            String id = r.str("wzId");
            JsonObject n = news(s, id);
            JsonObject share = s.seedObj("share");
            String link = b.base + "/h5/share.html?id=" + id + "&plat=" + r.str("plat") + "&uid=" + (u == null ? "" : u.uid);
            return ok(obj("domaiName", link, "weSmallProUrl", "pages/detail?id=" + id, "weSmallProStatus", "0",
                    "title", n != null ? str(n, "title") : share.get("title"), "content", share.get("content"), "logo", share.get("logo")));
        };
        b.on("member/api/Newsshare/searchShort", shareLink);
        b.on("task/api/Newsshare/searchShort", shareLink);
        b.on("task/Highshare/Forward", r -> {
            Store.User u = r.need();
            JsonObject hs = s.find("highShare", "articleId", r.str("news_id"));
            if (hs != null && !u.info.has("forward" + r.str("news_id"))) {
                u.info.addProperty("forward" + r.str("news_id"), Store.now());
                u.change(Store.Kind.COIN, hs.get("quota").getAsLong(), "分享奖励", str(hs, "title"));
            }
            return ok(null);
        });
        b.on("member/api/Share/activityShare", r -> {
            Store.User u = r.need();
            String day = Store.now().substring(0, 5);
            if (!day.equals(u.str("shareDay"))) {
                u.info.addProperty("shareDay", day);
                u.change(Store.Kind.PEC, s.seedObj("share").get("pec").getAsLong(), "分享奖励", "活动分享");
            }
            return ok(null);
        });
    }

    // ---------------------------------------------------------------- feeds

    /**
     * news/list (first page or older than time) and news/Newest (refresh: the top and hot items and
     * anything newer than time) for a channel ("class") or a city ("local").
     */
    private static JsonObject feed(Store s, Backend.Req r, boolean newest) {
        Store.User u = r.user();
        String channel = r.str("class");
        String city = r.str("local");
        long time = r.str("time").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.str("time"));
        boolean first = r.str("first").equals("1");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : s.seedArr("news")) {
            JsonObject n = e.getAsJsonObject();
            boolean inFeed = city.isEmpty() ? ("," + str(n, "class") + ",").contains("," + channel + ",")
                    : str(n, "local").equals(city) || str(n, "local").equals("*");
            if (!inFeed || (u != null && u.closedNews.contains(str(n, "articleId")))) {
                continue;
            }
            long added = n.get("addtime").getAsLong();
            boolean take = newest ? added > time || !str(n, "tuijian").isEmpty() : first || added < time;
            if (take) {
                hits.add(n);
            }
        }
        hits.sort((x, y) -> Long.compare(y.get("addtime").getAsLong(), x.get("addtime").getAsLong()));
        String requestId = "r" + s.code(8);
        JsonArray page = new JsonArray();
        for (JsonObject n : hits.subList(0, Math.min(PAGE, hits.size()))) {
            JsonObject o = item(s, n);
            o.addProperty("request_id", requestId);
            page.add(o);
        }
        return Backend.okText(page, page.size() > 0 ? "为你推荐" + page.size() + "条新内容" : "暂无更新，休息一会儿");
    }

    /** A list item: the seed entry with its author's name and avatar and the live comment count. */
    static JsonObject item(Store s, JsonObject n) {
        JsonObject o = n.deepCopy();
        JsonObject media = s.find("media", "mediaId", str(n, "mediaId"));
        if (media != null) {
            o.add("alias", media.get("alias"));
            o.add("headimg", media.get("headimg"));
        }
        int comments = s.comments.getOrDefault(str(n, "articleId"), new ArrayList<>()).size();
        o.addProperty("comment", String.valueOf(comments));
        if (!o.has("quota_des") && o.has("quota")) {
            o.addProperty("quota_des", "+" + o.get("quota").getAsString() + "金币");
        }
        return o;
    }

    /** The detail of an article, picture set or video: newsinfo + userinfo (+ newslist for rand). */
    private static JsonObject detail(Store s, String id, boolean withList) {
        JsonObject n = news(s, id);
        if (n == null) {
            throw fail(1, "内容不存在或已下线");
        }
        JsonObject info = item(s, n);
        info.addProperty("click", String.valueOf(info.get("click").getAsLong() + 1));
        n.addProperty("click", info.get("click").getAsString());
        JsonObject media = s.find("media", "mediaId", str(n, "mediaId"));
        JsonObject data = obj("newsinfo", info, "userinfo", media == null ? obj() : media);
        if (withList) {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seedArr("news")) {
                if (e != n && sameChannel(n, e.getAsJsonObject()) && list.size() < 6) {
                    list.add(item(s, e.getAsJsonObject()));
                }
            }
            data.add("newslist", list);
        }
        return ok(data);
    }

    static JsonObject news(Store s, String id) {
        JsonObject n = s.find("news", "articleId", id);
        return n != null ? n : s.find("highShare", "articleId", id);
    }

    private static boolean sameChannel(JsonObject a, JsonObject b) {
        return str(a, "i_type").equals(str(b, "i_type"));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The article a collect record (the app's Collect entity) names. */
    private static String articleIdOf(JsonObject collect) {
        return str(collect, collect.has("articleId") ? "articleId" : "id");
    }

    private static void collect(Store s, Store.User u, String articleId, String requestId) {
        JsonObject n = news(s, articleId);
        if (n == null) {
            throw fail(1, "文章不存在");
        }
        u.collects.removeIf(c -> c.get("articleId").getAsString().equals(articleId));
        u.collects.add(0, obj("articleId", articleId, "request_id", requestId, "time", Store.now(), "title", n.get("title")));
    }

    /** The Beijing-time video address: checks the signature the app computes with the policy key. */
    private static JsonObject bjVideo(Store s, Backend.Req r) throws Exception {
        String gid = r.str("gid");
        String key = s.seedObj("policy").getAsJsonObject("bjTimeVideo").get("key").getAsString();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("gid=" + gid + "&timestamp=" + r.str("timestamp") + key).getBytes(StandardCharsets.UTF_8));
        String hex = String.format("%032x", new BigInteger(1, md5));
        JsonObject video = s.find("news", "content", gid);
        if (!hex.substring(3, 10).equals(r.str("sign")) || video == null) {
            throw fail(1, "签名错误或视频不存在");
        }
        return ok(obj("playurl", video.get("videosrc")));
    }
}
