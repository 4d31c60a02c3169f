/*
 * Part of the backend stand-in (see Backend): earnings and cash withdrawal, pec income,
 * coin-to-pec exchange and pec transfer, disciples and invitations.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class MoneyRoutes {
    private static final long DAY = 24 * 3600;

    private MoneyRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        JsonObject urls = s.seedObj("pages");

        // ------------------------------------------------ earnings and withdrawal
        b.on("member/api/Account/myMoney", r -> {
            Store.User u = r.need();
            long now = Long.parseLong(Store.now());
            // as the earnings page shows them: today's gains, last month's gains, all withdrawn
            java.time.ZonedDateTime month = java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault());
            long withdrawn = 0;
            for (JsonObject w : u.withdrawals) {
                withdrawn += Long.parseLong(w.get("tradeAmount").getAsString()) * 100;
            }
            return ok(obj("money", Store.yuan(gained(u, Store.Kind.MONEY, now - DAY, now)),
                    "cash_money", Store.yuan(gained(u, Store.Kind.MONEY, month.minusMonths(1).toEpochSecond() - 1, month.toEpochSecond() - 1)),
                    "total", Store.yuan(withdrawn),
                    "moneyDescUrl", urls.get("moneyDesc")));
        });
        b.on("member/api/account/balanceLog", r -> {
            Store.User u = r.need();
            Store.Kind kind = null;
            for (Store.Kind k : Store.Kind.values()) {
                if (k.cashType == r.num("cashType", 0)) {
                    kind = k;
                }
            }
            List<JsonObject> log = kind == null ? new ArrayList<>() : u.logs.get(kind);
            return ok(page(log, r.num("page", 1), r.num("pageSize", 10)));
        });
        b.on("member/api/Cash/cashConfig", r -> {
            Store.User u = r.need();
            JsonObject cash = s.seedObj("cash");
            return ok(obj("cashDesc", cash.get("cashDesc"), "cashMoney", Store.yuan(u.money), "configList", cash.get("configList"),
                    "userAccount", obj("wechat", u.wechat, "ali", u.ali)));
        });
        b.on("member/api/Cash/putForward", r -> {
            Store.User u = r.need();
            if (u.str("mobile").isEmpty()) {
                throw fail(140019, "请先绑定手机号");
            }
            long fen = Store.fen(r.str("moneyNum"));
            long min = Store.fen(s.seedObj("cash").get("min").getAsString());
            if (fen <= 0 || fen % 100 != 0) {
                throw fail(1, "请输入正确的提现金额");
            }
            if (fen < min) {
                throw fail(1, "最低提现" + Store.yuan(min) + "元");
            }
            if (fen > u.money) {
                throw fail(1, "余额不足");
            }
            String type = r.str("accountType");
            String account = r.str("account");
            if (type.equals("1")) {
                if (u.wechat == null || !u.wechat.get("openId").getAsString().equals(account)) {
                    throw fail(1, "请先绑定微信账号");
                }
            } else if (type.equals("2")) {
                if (account.isEmpty() || r.str("realName").isEmpty()) {
                    throw fail(1, "请填写支付宝账号和姓名");
                }
                u.ali = obj("account", account, "realName", r.str("realName"));
            } else {
                throw fail(1, "请选择提现方式");
            }
            String accountType = type.equals("1") ? "wechat" : "alipay";
            u.change(Store.Kind.MONEY, -fen, "提现", accountType.equals("wechat") ? "微信提现" : "支付宝提现");
            // whole yuan, as the app's withdrawal screen shows the amount
            JsonObject w = obj("tradeTime", Long.parseLong(Store.now()), "tradeAmount", String.valueOf(fen / 100),
                    "expectTime", s.seedObj("cash").get("expectTime"), "accountType", accountType, "account", account);
            u.withdrawals.add(0, w);
            return ok(w, "提现申请已提交");
        });
        b.on("member/api/cash/bindWechat", r -> {
            Store.User u = r.need();
            String openId = r.str("openId");
            if (openId.isEmpty() || r.str("realName").trim().isEmpty()) {
                throw fail(1, "请填写真实姓名并授权微信");
            }
            String tail = openId.length() > 4 ? openId.substring(openId.length() - 4) : openId;
            u.wechat = obj("openId", openId, "realName", r.str("realName").trim(), "alias", "微信用户" + tail,
                    "headPortrait", b.base + "/img/avatar.png");
            return ok(u.wechat, "绑定成功");
        });
        b.on("member/api/cash/putWechat", r -> {
            Store.User u = r.need();
            if (u.wechat == null) {
                throw fail(1, "请先授权微信");
            }
            if (r.str("realName").trim().isEmpty()) {
                throw fail(1, "请填写真实姓名");
            }
            u.wechat.addProperty("realName", r.str("realName").trim());
            return ok(u.wechat, "绑定成功");
        });

        b.on("member/api/cash/bindAli", r -> {
            Store.User u = r.need();
            if (r.str("realName").trim().isEmpty() || r.str("account").trim().isEmpty()) {
                throw fail(1, "请填写真实姓名和支付宝账号");
            }
            u.ali = obj("account", r.str("account").trim(), "realName", r.str("realName").trim());
            return ok(u.ali, "绑定成功");
        });

        // ------------------------------------------------ pec
        b.on("member/api/Account/pec", r -> {
            Store.User u = r.need();
            long now = Long.parseLong(Store.now());
            return ok(obj("pec", u.pec, "profitOfPec", String.valueOf(gained(u, Store.Kind.PEC, now - DAY, now)),
                    "lastProfitOfPec", String.valueOf(gained(u, Store.Kind.PEC, now - 2 * DAY, now - DAY)),
                    "useDescUrl", urls.get("pecDesc")));
        });
        b.on("member/api/Account/coinToPecDesc", r -> {
            Store.User u = r.need();
            JsonObject x = s.seedObj("exchange");
            return ok(obj("coin", String.valueOf(u.coin), "coinEqMoney", Store.yuan(u.coin * 100 / x.get("coinPerYuan").getAsLong()),
                    "rate", x.get("rate"), "multi", x.get("multi"), "desc", x.get("desc")));
        });
        b.on("member/api/Account/coinToPec", r -> {
            Store.User u = r.need();
            long coins = r.num("coinNum", -1);
            if (coins <= 0) {
                throw fail(1, "请输入兑换金币数");
            }
            if (coins > u.coin) {
                throw fail(1, "金币不足");
            }
            JsonObject x = s.seedObj("exchange");
            long pec = coins * x.get("rate").getAsLong() * x.get("multi").getAsLong();
            u.change(Store.Kind.COIN, -coins, "兑换元宝", "金币兑换元宝");
            u.change(Store.Kind.PEC, pec, "金币兑换", coins + "金币");
            return ok(obj("pec", pec), "兑换成功");
        });
        b.on("member/api/Account/pecTransferAccounts", r -> {
            Store.User u = r.need();
            Store.User to = s.byInviCode(r.str("invitationCode").trim());
            long pec = r.num("pecNum", -1);
            if (to == null || to == u) {
                throw fail(1, "邀请码不存在");
            }
            if (pec <= 0) {
                throw fail(1, "请输入转赠数量");
            }
            if (pec > u.pec) {
                throw fail(1, "元宝不足");
            }
            u.change(Store.Kind.PEC, -pec, "转赠", "转赠给" + to.str("alias"));
            to.change(Store.Kind.PEC, pec, "好友转赠", u.str("alias") + "转赠");
            u.gifts.add(0, obj("uid", to.uid, "amont", String.valueOf(pec), "createTime", Long.parseLong(Store.now()),
                    "alias", to.str("alias"), "inviCode", to.str("inviCode")));
            return ok(null, "转赠成功");
        });
        b.on("member/api/Relation/giveList", r -> {
            // the user's gifts, to the friend the uid names when one is given
            Store.User u = r.need();
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonObject g : u.gifts) {
                if (r.str("uid").isEmpty() || r.str("uid").equals(g.get("uid").getAsString())) {
                    gifts.add(g);
                }
            }
            return ok(obj("list", page(gifts, r.num("page", 1), r.num("pageSize", 10))));
        });

        // ------------------------------------------------ disciples and invitations
        b.on("member/api/Relation/relationList", r -> {
            // relationTree is the level: 1 the user's disciples, 2 theirs, 3 the disciples of those
            Store.User u = r.need();
            List<Store.User> members = u.disciples();
            for (int level = 1; level < r.num("relationTree", 1); level++) {
                List<Store.User> next = new ArrayList<>();
                for (Store.User d : members) {
                    next.addAll(d.disciples());
                }
                members = next;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Store.User d : members) {
                rows.add(obj("uid", d.uid, "alias", d.str("alias"), "headPortrait", d.str("headPortrait"),
                        "inviCode", d.str("inviCode"), "upperTime", d.str("upperTime")));
            }
            Store.User upper = s.users.get(u.str("upper_uid"));
            return ok(obj("num", String.valueOf(rows.size()), "descUrl", urls.get("discipleDesc"),
                    "upper", upper == null ? null : obj("alias", upper.str("alias"), "headPortrait", upper.str("headPortrait")),
                    "list", page(rows, r.num("page", 1), r.num("pageSize", 10))));
        });
        b.on("task/Invitation/addMessageInvi", r -> {
            Store.User u = r.need();
            JsonElement phones = JsonParser.parseString(r.str("phones").isEmpty() ? "[]" : r.str("phones"));
            if (!phones.isJsonArray() || phones.getAsJsonArray().size() == 0) {
                throw fail(1, "请选择要邀请的好友");
            }
            JsonArray sent = u.info.has("smsInvites") ? u.info.getAsJsonArray("smsInvites") : new JsonArray();
            sent.addAll(phones.getAsJsonArray());
            u.info.add("smsInvites", sent);
            return ok(obj("num", phones.getAsJsonArray().size()), "邀请短信已发送");
        });
    }

    /** What the log of a balance gained between two times (seconds). */
    private static long gained(Store.User u, Store.Kind k, long from, long to) {
        long sum = 0;
        for (JsonObject row : u.logs.get(k)) {
            long t = row.get("createTime").getAsLong();
            long after = Store.fen(row.get("afterAmont").getAsString());
            long before = Store.fen(row.get("beforeAmont").getAsString());
            if (t > from && t <= to && after > before) {
                sum += after - before;
            }
        }
        return k == Store.Kind.MONEY ? sum : sum / 100;
    }

    static JsonArray page(List<JsonObject> rows, int page, int size) {
        int p = Math.max(1, page);
        int n = Math.max(1, size);
        return Backend.array(rows.subList(Math.min(rows.size(), (p - 1) * n), Math.min(rows.size(), p * n)));
    }
}
