/*
 * Part of the backend stand-in (see Backend): the seed catalogue and the in-memory state the app
 * builds up (users and sessions, SMS codes, comments, and per user: profile, balances with their
 * logs, addresses, orders, collects, follows, read history, withdrawals, prizes).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Store {
    /** The seed (backend/seed.json), with every "@/…" string turned into a URL on this server. */
    JsonObject seed;
    final String base;
    final Map<String, User> users = new HashMap<>();
    final Map<String, User> byOpenId = new HashMap<>();
    /** SMS codes "sent", by mobile. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Captchas handed out (randomId to challenge), until an SMS request brings one back. */
    final Map<String, String> captchas = new HashMap<>();
    /** Comments by article id. */
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** Uploaded files (avatars), served under /img/up/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** The in-tree ad SDK's requests, shows and clicks, by "ad|pv|click <slot id>" (debug/ad). */
    final Map<String, Integer> adEvents = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    Store(String base) {
        this.base = base;
        this.seed = loadSeed();
    }

    JsonObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            String text = new String(Backend.readAll(in), StandardCharsets.UTF_8);
            return expand(JsonParser.parseString(text)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend/seed.json not readable", e);
        }
    }

    private JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(expand(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, expand(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@/")) {
            return new JsonPrimitive(base + e.getAsString().substring(1));
        }
        return e;
    }

    /** Forgets everything the app sent and reloads the seed. */
    void reset() {
        users.clear();
        byOpenId.clear();
        smsCodes.clear();
        captchas.clear();
        comments.clear();
        uploads.clear();
        adEvents.clear();
        seed = loadSeed();
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    JsonObject seedObj(String key) {
        return seed.getAsJsonObject(key);
    }

    JsonArray seedArr(String key) {
        return seed.getAsJsonArray(key);
    }

    /** The seed item of the list whose field equals the value, or null. */
    JsonObject find(String list, String field, String value) {
        for (JsonElement e : seedArr(list)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- users and sessions

    User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    User byInviCode(String code) {
        for (User u : users.values()) {
            if (u.info.get("inviCode").getAsString().equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(u.str("mobile"))) {
                return u;
            }
        }
        return null;
    }

    /** WeChat login: the user of this openId (created on first login), with a fresh token. */
    User login(String openId) {
        User u = byOpenId.get(openId);
        if (u == null) {
            u = new User(newId());
            JsonObject start = seedObj("newUser");
            u.info.addProperty("openId", openId);
            u.info.addProperty("alias", start.get("alias").getAsString() + u.uid);
            u.info.addProperty("headPortrait", start.get("headPortrait").getAsString());
            u.info.addProperty("inviCode", "M" + u.uid);
            u.info.addProperty("createTime", now());
            u.isNew = true;
            users.put(u.uid, u);
            byOpenId.put(openId, u);
            u.change(Kind.COIN, start.get("coin").getAsLong(), "新人奖励", "注册赠送");
            u.change(Kind.MONEY, new BigDecimal(start.get("money").getAsString()).movePointRight(2).longValue(), "新人奖励", "注册红包");
            u.change(Kind.PEC, start.get("pec").getAsLong(), "新人奖励", "注册赠送");
            for (JsonElement p : seedArr("prizes")) {
                JsonObject prize = p.getAsJsonObject().deepCopy();
                prize.addProperty("prize_log_id", newId());
                prize.addProperty("add_time", Long.parseLong(now()));
                prize.addProperty("is_receive", "1");
                u.prizes.add(prize);
            }
        } else {
            u.isNew = false;
        }
        u.token = "t" + code(12);
        return u;
    }

    /** The three balances, each with its own log (MoneyDetailBean rows). */
    enum Kind {
        COIN(1), MONEY(2), PEC(4);
        final int cashType;

        Kind(int cashType) {
            this.cashType = cashType;
        }
    }

    final class User {
        final String uid;
        String token;
        boolean isNew;
        /** Profile fields under the names the beans read (alias, headPortrait, mobile, sex …). */
        final JsonObject info = new JsonObject();
        /** Balances: coins, money in fen (1/100 yuan), pec. */
        long coin;
        long money;
        long pec;
        long readCoinsToday;
        final Map<Kind, List<JsonObject>> logs = new HashMap<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> collects = new ArrayList<>();
        final List<JsonObject> follows = new ArrayList<>();
        final List<JsonObject> history = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
        final List<JsonObject> prizes = new ArrayList<>();
        final List<JsonObject> gifts = new ArrayList<>();
        final List<String> closedNews = new ArrayList<>();
        final List<String> readArticles = new ArrayList<>();
        JsonObject wechat;
        JsonObject ali;

        User(String uid) {
            this.uid = uid;
            info.addProperty("uid", uid);
            info.addProperty("mobile", "");
            info.addProperty("sex", "0");
            info.addProperty("birthday", "");
            info.addProperty("area", "");
            info.addProperty("education", "");
            info.addProperty("interest", "");
            info.addProperty("upper_uid", "0");
            for (Kind k : Kind.values()) {
                logs.put(k, new ArrayList<>());
            }
        }

        String str(String field) {
            JsonElement e = info.get(field);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        long balance(Kind k) {
            return k == Kind.COIN ? coin : k == Kind.MONEY ? money : pec;
        }

        /** Adds (or with a negative amount takes) from a balance and logs the change. */
        void change(Kind k, long amount, String type, String extra) {
            long before = balance(k);
            long after = before + amount;
            if (k == Kind.COIN) {
                coin = after;
            } else if (k == Kind.MONEY) {
                money = after;
            } else {
                pec = after;
            }
            logs.get(k).add(0, Backend.obj("type", type, "extra", extra, "amont", show(k, Math.abs(amount)),
                    "beforeAmont", show(k, before), "afterAmont", show(k, after), "createTime", Long.parseLong(now())));
        }

        /** The user's profile as the login and user-center responses give it. */
        JsonObject profile() {
            JsonObject p = info.deepCopy();
            p.addProperty("token", token);
            p.addProperty("cash_money", yuan(money));
            p.addProperty("pec", String.valueOf(pec));
            p.addProperty("coin", String.valueOf(coin));
            p.addProperty("friend", String.valueOf(disciples().size()));
            return p;
        }

        List<User> disciples() {
            List<User> list = new ArrayList<>();
            for (User u : users.values()) {
                if (uid.equals(u.str("upper_uid"))) {
                    list.add(u);
                }
            }
            return list;
        }
    }

    static String show(Kind k, long amount) {
        return k == Kind.MONEY ? yuan(amount) : String.valueOf(amount);
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** Yuan text ("12.5") to fen; -1 when it is not a number. */
    static long fen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
