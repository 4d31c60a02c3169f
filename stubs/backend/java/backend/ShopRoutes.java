/*
 * Part of the backend stand-in (see Backend): the shop — search, special areas and goods lists,
 * goods detail, checkout and payment, shipping addresses, orders and logistics, lucky-draw prizes
 * and the Taobao order sync.
 * Payment by WeChat or Alipay leaves an order unpaid (those stand-ins answer unpaid) until
 * pay/notify names it, as the payment provider would; a paid order ships and arrives as time passes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.NewsRoutes.str;

final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // ------------------------------------------------ goods lists and detail
        b.on("api/shop/getGoodsTag", r -> {
            String key = r.str("query_key").trim();
            JsonArray tags = new JsonArray();
            for (JsonElement e : s.seedArr("searchTags")) {
                if (key.isEmpty() || e.getAsString().contains(key)) {
                    tags.add(e);
                }
            }
            for (JsonElement e : s.seedArr("goods")) {
                String name = str(e.getAsJsonObject(), "goods_name");
                if (!key.isEmpty() && name.contains(key) && tags.size() < 10) {
                    tags.add(name);
                }
            }
            return ok(tags);
        });
        b.on("api/shop/boxGoodsList", r -> goodsList(s, r));
        Backend.Route goodsList = r -> goodsList(s, r);
        b.on("api/shop/goods/list", goodsList);
        b.on("newcontent/shop/goods/list", goodsList);
        b.on("api/shop/goods/getById", r -> {
            JsonObject g = goods(s, r.str("goods_id"));
            JsonObject d = g.deepCopy();
            if (r.str("is_prize").equals("1") || !r.str("prize_log_id").isEmpty()) {
                d.addProperty("check_price", "0.00");
            }
            JsonArray tags = new JsonArray();
            for (JsonElement t : g.getAsJsonArray("tags")) {
                tags.add(obj("tag_name", t));
            }
            d.add("goods_tag", tags);
            return ok(d);
        });
        b.on("api/sync/getcomponUrl", r -> ok(obj("pec", r.need().pec)));
        b.on("api/sync/createTbkOrder", r -> {
            // the Taobao orders the app reports paid, kept as the user's orders from Taobao (source "1")
            Store.User u = r.need();
            for (JsonElement id : r.params.getAsJsonArray("orderIdList")) {
                u.orders.add(0, obj("order_sn", id, "goods_id", "", "goods_name", "淘宝订单 " + id.getAsString(), "goods_thumb", "",
                        "goods_number", "1", "source", "1", "pay_fee", "0.00", "pec_used", 0, "pay_type", "taobao", "pay_status", "1",
                        "order_time", Store.now(), "pay_time", Store.now(), "address", new JsonObject()));
            }
            return ok(null);
        });

        // ------------------------------------------------ checkout and payment
        b.on("api/goods/address/getPayInfo", r -> {
            Store.User u = r.need();
            JsonObject g = goods(s, r.str("goods_id"));
            boolean prize = r.str("is_prize").equals("1");
            JsonObject shop = s.seedObj("shop");
            JsonObject address = null;
            for (JsonObject a : u.addresses) {
                if (address == null || a.get("default_status").getAsString().equals("1")) {
                    address = a;
                }
            }
            return ok(obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_thumb", g.get("goods_thumb"),
                    "goods_number", g.get("goods_number"), "buy_min_num", g.get("buy_min_num"),
                    "check_price", prize ? "0.00" : g.get("check_price").getAsString(), "postage", g.get("postage"),
                    "pec_price", g.get("pec_price"), "pec_target_num", g.get("pec_target_num").getAsInt(), "pec_now_num", u.pec,
                    "pec_mode_explain", shop.get("pecModeExplain"), "pec_account_explain", "当前元宝：" + u.pec,
                    "pec_rule_url", shop.get("pecRuleUrl"), "prize_rule_url", shop.get("prizeRuleUrl"),
                    "default_address", address));
        });
        b.on("api/goods/order/addOrderInfo", r -> {
            Store.User u = r.need();
            JsonObject g = goods(s, r.str("goods_id"));
            JsonObject address = address(u, r.str("address_id"));
            int num = Math.max(1, r.num("pay_num", 1));
            String payType = r.str("pay_type");
            if (num > g.get("goods_number").getAsInt()) {
                throw fail(1, "库存不足");
            }
            BigDecimal total = new BigDecimal(g.get("check_price").getAsString()).multiply(BigDecimal.valueOf(num));
            long pec = 0;
            if (payType.equals("3") || r.str("is_pec").equals("1")) {
                pec = g.get("pec_target_num").getAsLong() * num;
                total = total.subtract(new BigDecimal(g.get("pec_price").getAsString()).multiply(BigDecimal.valueOf(num)));
                if (pec > u.pec) {
                    throw fail(900002, "元宝不足");
                }
            }
            total = total.max(BigDecimal.ZERO).setScale(2, java.math.RoundingMode.HALF_UP);
            if (payType.equals("3") ? total.signum() > 0 : !payType.equals("1") && !payType.equals("2")) {
                throw fail(1, "请选择支付方式");
            }
            JsonObject order = newOrder(s, u, g, address, num, total, pec, payType);
            if (payType.equals("3")) {
                paid(order);
                return ok(obj("orderId", order.get("order_sn")), "兑换成功");
            }
            return ok(payData(b, order), "下单成功");
        });
        b.on("api/goods/order/payWaitOrder", r -> {
            JsonObject order = order(r.need(), r.str("order_sn"));
            if (!order.get("pay_status").getAsString().equals("0")) {
                throw fail(1, "订单已支付或已取消");
            }
            order.addProperty("pay_type", r.str("pay_type"));
            return ok(payData(b, order));
        });
        b.on("api/goods/order/addOrderByPostage", r -> {
            // a prize pays only its postage
            Store.User u = r.need();
            JsonObject prize = prize(u, r.str("prize_log_id"));
            JsonObject g = goods(s, prize.get("goods_id").getAsString());
            JsonObject order = newOrder(s, u, g, address(u, r.str("address_id")), 1,
                    new BigDecimal(g.get("postage").getAsString()).setScale(2, java.math.RoundingMode.HALF_UP), 0, r.str("pay_type"));
            order.addProperty("prize_log_id", prize.get("prize_log_id").getAsString());
            return ok(payData(b, order), "下单成功");
        });
        // This route marks an unpaid order paid from its order_sn alone, unlike Alipay and WeChat
        // Pay, whose payment notices are signed and carry the amount and trade status, which the
        // receiving server verifies before it treats the order as paid.
        b.on("pay/notify", r -> {
            // the payment provider's notice that an order was paid
            for (Store.User u : s.users.values()) {
                for (JsonObject o : u.orders) {
                    if (str(o, "order_sn").equals(r.str("order_sn")) && str(o, "pay_status").equals("0")) {
                        paid(o);
                        return ok(null);
                    }
                }
            }
            throw fail(1, "订单不存在");
        });

        // ------------------------------------------------ addresses
        b.on("api/goods/address/listByUser", r -> ok(obj("list", MoneyRoutes.page(r.need().addresses, r.num("page_no", 1), r.num("page_size", 20)))));
        b.on("api/goods/address/addAddress", r -> {
            Store.User u = r.need();
            JsonObject a = addressFrom(r);
            a.addProperty("address_id", s.newId());
            u.addresses.add(0, a);
            setDefault(u, a, u.addresses.size() == 1 || str(a, "default_status").equals("1"));
            return ok(a, "添加成功");
        });
        b.on("api/goods/address/updateAddress", r -> {
            Store.User u = r.need();
            JsonObject a = address(u, r.str("address_id"));
            JsonObject changed = addressFrom(r);
            changed.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
            setDefault(u, a, str(a, "default_status").equals("1"));
            return ok(a, "修改成功");
        });
        b.on("api/goods/address/deleteAddress", r -> {
            Store.User u = r.need();
            JsonObject a = address(u, r.str("address_id"));
            u.addresses.remove(a);
            if (str(a, "default_status").equals("1") && !u.addresses.isEmpty()) {
                setDefault(u, u.addresses.get(0), true);
            }
            return ok(null, "删除成功");
        });

        // ------------------------------------------------ orders
        b.on("api/goods/order/state/count", r -> {
            Store.User u = r.need();
            int[] counts = new int[4];
            for (JsonObject o : live(s, u)) {
                counts[str(o, "pay_status").equals("0") ? 0 : 1 + Integer.parseInt(shipping(s, o))]++;
            }
            JsonArray list = new JsonArray();
            for (int c : counts) {
                list.add(obj("state_num", c));
            }
            return ok(obj("state_list", list));
        });
        b.on("api/goods/order/getOrderList", r -> {
            Store.User u = r.need();
            String pay = r.str("pay_status");
            String ship = r.str("shipping_status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : live(s, u)) {
                boolean unpaid = str(o, "pay_status").equals("0");
                if ((!pay.isEmpty() && !(unpaid && pay.equals("0"))) || (!ship.isEmpty() && (unpaid || !shipping(s, o).equals(ship)))) {
                    continue;
                }
                rows.add(obj("order_sn", o.get("order_sn"), "goods_name", o.get("goods_name"), "goods_thumb", o.get("goods_thumb"),
                        "goods_number", o.get("goods_number"), "goods_check_price", o.get("pay_fee"), "goods_coin_price", o.get("pay_fee"),
                        "coin_or_pec", o.get("pec_used").getAsLong() > 0 ? "1" : "0", "pay_status", o.get("pay_status"),
                        "shipping_status", shipping(s, o), "count_down", countDown(s, o), "source", o.get("source")));
            }
            return ok(obj("list", MoneyRoutes.page(rows, r.num("page_no", 1), r.num("page_size", 10))));
        });
        b.on("api/goods/order/getWaitOrder", r -> {
            Store.User u = r.need();
            live(s, u);
            JsonObject o = order(u, r.str("order_sn"));
            JsonObject a = o.getAsJsonObject("address");
            return ok(obj("order_sn", o.get("order_sn"), "order_time", o.get("order_time").getAsLong(), "count_down", countDown(s, o),
                    "goods_id", o.get("goods_id"), "goods_name", o.get("goods_name"), "goods_thumb", o.get("goods_thumb"),
                    "pay_fee", o.get("pay_fee"), "pay_goods_number", o.get("goods_number"), "alias", u.str("alias"),
                    "consignee", a.get("consignee"), "mobile", a.get("mobile"),
                    "address", str(a, "province") + " " + str(a, "city") + " " + str(a, "district") + " " + str(a, "address")));
        });
        b.on("api/goods/order/delWaitOrder", r -> {
            Store.User u = r.need();
            JsonObject o = order(u, r.str("order_sn"));
            if (!str(o, "pay_status").equals("0")) {
                throw fail(1, "订单已支付，不能取消");
            }
            cancel(s, u, o);
            return ok(null, "订单已取消");
        });
        b.on("api/goods/order/getOrderById", r -> {
            JsonObject o = order(r.need(), r.str("order_sn"));
            JsonObject a = o.getAsJsonObject("address");
            String ship = shipping(s, o);
            JsonObject express = s.seedObj("shop").getAsJsonObject("express").deepCopy();
            express.addProperty("expressCardNum", ship.equals("0") ? "" : "SF" + o.get("order_sn").getAsString());
            return ok(obj("order", obj("order_sn", o.get("order_sn"), "order_time", o.get("order_time"), "pay_time", o.get("pay_time"),
                            "send_time", ship.equals("0") ? "0" : String.valueOf(sendTime(s, o)), "shipping_status", ship),
                    "goods", obj("goods_id", o.get("goods_id"), "goods_name", o.get("goods_name"), "goods_number", o.get("goods_number"),
                            "goods_thumb", o.get("goods_thumb"), "pay_fee", o.get("pay_fee"), "source", o.get("source")),
                    "address", obj("consignee", a.get("consignee"), "mobile", a.get("mobile"),
                            "address", str(a, "province") + " " + str(a, "city") + " " + str(a, "district") + " " + str(a, "address")),
                    "express", express));
        });
        b.on("api/goods/order/getTraceInfoById", r -> {
            // the logistics steps reached so far, newest first
            JsonObject o = order(r.need(), r.str("order_sn"));
            JsonArray steps = new JsonArray();
            if (str(o, "pay_status").equals("1")) {
                long paid = o.get("pay_time").getAsLong();
                JsonObject shop = s.seedObj("shop");
                long[] at = {paid, sendTime(s, o), paid + shop.get("deliverAfterSeconds").getAsLong()};
                int reached = Integer.parseInt(shipping(s, o));
                JsonArray texts = shop.getAsJsonArray("traceSteps");
                for (int i = reached; i >= 0; i--) {
                    steps.add(obj("acceptStation", texts.get(i), "acceptStatus", String.valueOf(i), "acceptTime", String.valueOf(at[i])));
                }
            }
            return ok(steps);
        });

        // ------------------------------------------------ lucky-draw prizes
        b.on("api/shoptask/getUserPrizeList", r -> {
            Store.User u = r.need();
            String type = r.str("prize_type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : u.prizes) {
                if (type.isEmpty() || type.equals(str(p, "prize_type"))) {
                    rows.add(p);
                }
            }
            return ok(obj("list", MoneyRoutes.page(rows, r.num("page_no", 1), r.num("page_size", 10))));
        });
        b.on("api/shoptask/addPrizeOrder", r -> {
            Store.User u = r.need();
            JsonObject prize = prize(u, r.str("prize_log_id"));
            JsonObject g = goods(s, prize.get("goods_id").getAsString());
            JsonObject order = newOrder(s, u, g, addressFrom(r), 1, BigDecimal.ZERO.setScale(2), 0, "prize");
            order.addProperty("prize_log_id", prize.get("prize_log_id").getAsString());
            paid(order);
            // the draw page finds the prize's order by it
            prize.addProperty("order_sn", order.get("order_sn").getAsString());
            return ok(obj("order_sn", order.get("order_sn")), "领取成功");
        });
    }

    // ---------------------------------------------------------------- goods

    static JsonObject goods(Store s, String id) {
        JsonObject g = s.find("goods", "goods_id", id);
        if (g == null) {
            throw fail(1, "商品不存在或已下架");
        }
        return g;
    }

    /** Goods cards (the list fields the adapters read) for a list of goods ids. */
    static JsonArray cards(Store s, JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject g = s.find("goods", "goods_id", id.getAsString());
            if (g != null) {
                list.add(card(g));
            }
        }
        return list;
    }

    private static JsonObject card(JsonObject g) {
        return obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_thumb", g.get("goods_thumb"),
                "market_price", g.get("market_price"), "goods_check_price", g.get("check_price"), "pec_price", g.get("pec_price"),
                "sell_number", g.get("sell_number"), "source", g.get("source"));
    }

    /**
     * boxGoodsList and goods/list: filtered by search text, special area (spread_target), category,
     * tag, source, or "like this one" (goods_id), sorted by order (1 popular, 2 newest, 3/4 price
     * high-low/low-high), one page.
     */
    private static JsonObject goodsList(Store s, Backend.Req r) {
        String key = r.str("query_key").trim();
        String zone = r.str("spread_target");
        String cat = r.str("cat_id");
        String tag = r.str("tag_id");
        String source = r.str("source");
        String like = r.str("goods_id");
        JsonObject likeGoods = like.isEmpty() ? null : s.find("goods", "goods_id", like);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : s.seedArr("goods")) {
            JsonObject g = e.getAsJsonObject();
            boolean take = (key.isEmpty() || str(g, "goods_name").contains(key) || g.getAsJsonArray("tags").toString().contains(key))
                    && (zone.isEmpty() || g.getAsJsonArray("zones").contains(new com.google.gson.JsonPrimitive(zone)))
                    && (cat.isEmpty() || str(g, "cat_id").equals(cat))
                    && (tag.isEmpty() || g.getAsJsonArray("tags").toString().contains(tag))
                    && (source.isEmpty() || str(g, "source").equals(source))
                    && (likeGoods == null || (g != likeGoods && str(g, "cat_id").equals(str(likeGoods, "cat_id"))));
            if (take) {
                hits.add(g);
            }
        }
        Comparator<JsonObject> price = Comparator.comparing(g -> new BigDecimal(str(g, "check_price")));
        switch (r.str("order")) {
            case "1":
                hits.sort(Comparator.comparingLong((JsonObject g) -> g.get("sell_number").getAsLong()).reversed());
                break;
            case "3":
                hits.sort(price.reversed());
                break;
            case "4":
                hits.sort(price);
                break;
            default:
                hits.sort(Comparator.comparingLong((JsonObject g) -> g.get("goods_id").getAsLong()).reversed());
                break;
        }
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject g : hits) {
            cards.add(card(g));
        }
        JsonArray page = MoneyRoutes.page(cards, r.num("page_no", 1), r.num("page_size", 10));
        JsonArray children = new JsonArray();
        for (JsonElement e : s.seedArr("categories")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("childList")) {
                if (str(c.getAsJsonObject(), "cat_id").equals(cat)) {
                    children = e.getAsJsonObject().getAsJsonArray("childList");
                }
            }
        }
        return ok(obj("goods_list", obj("list", page), "list_desc", "共" + hits.size() + "件商品", "child_cates", children));
    }

    // ---------------------------------------------------------------- addresses

    private static JsonObject addressFrom(Backend.Req r) {
        JsonObject a = new JsonObject();
        for (String k : new String[]{"consignee", "mobile", "province", "city", "district", "address"}) {
            a.addProperty(k, r.str(k).trim());
        }
        if (a.get("consignee").getAsString().isEmpty() || a.get("address").getAsString().isEmpty()) {
            throw fail(1, "请填写收货人和详细地址");
        }
        if (!a.get("mobile").getAsString().matches("1\\d{10}")) {
            throw fail(1, "请输入正确的手机号");
        }
        a.addProperty("default_status", r.str("default_status").equals("1") ? "1" : "0");
        return a;
    }

    private static void setDefault(Store.User u, JsonObject a, boolean isDefault) {
        if (isDefault) {
            u.addresses.forEach(x -> x.addProperty("default_status", "0"));
        }
        a.addProperty("default_status", isDefault ? "1" : "0");
    }

    private static JsonObject address(Store.User u, String id) {
        for (JsonObject a : u.addresses) {
            if (str(a, "address_id").equals(id)) {
                return a;
            }
        }
        throw fail(1, "请选择收货地址");
    }

    // ---------------------------------------------------------------- orders

    private static JsonObject newOrder(Store s, Store.User u, JsonObject g, JsonObject address, int num, BigDecimal fee, long pec, String payType) {
        if (pec > 0) {
            u.change(Store.Kind.PEC, -pec, "商城兑换", str(g, "goods_name"));
        }
        g.addProperty("goods_number", g.get("goods_number").getAsInt() - num);
        JsonObject o = obj("order_sn", "SN" + Store.now() + s.newId(), "goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
                "goods_thumb", g.get("goods_thumb"), "goods_number", String.valueOf(num), "source", g.get("source"),
                "pay_fee", fee.toPlainString(), "pec_used", pec, "pay_type", payType, "pay_status", "0",
                "order_time", Store.now(), "pay_time", "", "address", address.deepCopy());
        u.orders.add(0, o);
        return o;
    }

    private static void paid(JsonObject o) {
        o.addProperty("pay_status", "1");
        o.addProperty("pay_time", Store.now());
    }

    /** What the WeChat / Alipay stand-ins are handed to start a payment. */
    private static JsonObject payData(Backend b, JsonObject o) {
        String sn = o.get("order_sn").getAsString();
        JsonObject data = obj("orderId", sn);
        if (str(o, "pay_type").equals("1")) {
            // The WeChat fields here are fixed strings or built from the order number, unlike
            // WeChat Pay, where the prepayId comes from WeChat's order API and sign is a signature
            // computed over these fields with the merchant key.
            data.add("wechat", obj("appId", "wx-stand-in", "partnerId", "stand-in", "prepayId", "wx" + sn, "nonceStr", sn,
                    "timeStamp", Store.now(), "packageValue", "Sign=WXPay", "sign", "stand-in"));
        } else {
            // Alipay's app payment takes an order string that names the app, the method and the
            // amount and carries a signature made with the merchant's key; this string holds only
            // the trade number, the amount and the notify URL, and it is unsigned.
            data.addProperty("alipay", "out_trade_no=" + sn + "&total_amount=" + str(o, "pay_fee") + "&notify_url=" + b.base + "/pay/notify");
        }
        return data;
    }

    private static JsonObject order(Store.User u, String sn) {
        for (JsonObject o : u.orders) {
            if (str(o, "order_sn").equals(sn)) {
                return o;
            }
        }
        throw fail(1, "订单不存在");
    }

    private static JsonObject prize(Store.User u, String prizeLogId) {
        for (JsonObject p : u.prizes) {
            if (str(p, "prize_log_id").equals(prizeLogId)) {
                if (!str(p, "is_receive").equals("1")) {
                    throw fail(1, "奖品已领取");
                }
                p.addProperty("is_receive", "2");
                return p;
            }
        }
        throw fail(1, "奖品不存在");
    }

    /** The user's orders after dropping unpaid ones whose time ran out (their pec goes back). */
    private static List<JsonObject> live(Store s, Store.User u) {
        for (JsonObject o : new ArrayList<>(u.orders)) {
            if (str(o, "pay_status").equals("0") && secondsLeft(s, o) <= 0) {
                cancel(s, u, o);
            }
        }
        return u.orders;
    }

    private static void cancel(Store s, Store.User u, JsonObject o) {
        u.orders.remove(o);
        long pec = o.get("pec_used").getAsLong();
        if (pec > 0) {
            u.change(Store.Kind.PEC, pec, "订单取消退回", str(o, "goods_name"));
        }
        JsonObject g = s.find("goods", "goods_id", str(o, "goods_id"));
        if (g != null) {
            g.addProperty("goods_number", g.get("goods_number").getAsInt() + o.get("goods_number").getAsInt());
        }
        for (JsonObject p : u.prizes) {
            if (str(p, "prize_log_id").equals(str(o, "prize_log_id"))) {
                p.addProperty("is_receive", "1");
            }
        }
    }

    private static long secondsLeft(Store s, JsonObject o) {
        long limit = s.seedObj("shop").get("payWithinSeconds").getAsLong();
        return o.get("order_time").getAsLong() + limit - Long.parseLong(Store.now());
    }

    private static String countDown(Store s, JsonObject o) {
        if (!str(o, "pay_status").equals("0")) {
            return "";
        }
        long left = Math.max(0, secondsLeft(s, o));
        return "待付款，剩余" + left / 60 + "分" + left % 60 + "秒";
    }

    private static long sendTime(Store s, JsonObject o) {
        return o.get("pay_time").getAsLong() + s.seedObj("shop").get("shipAfterSeconds").getAsLong();
    }

    /** Shipping of a paid order by the time passed: "0" not sent, "1" sent, "2" received. */
    private static String shipping(Store s, JsonObject o) {
        if (!str(o, "pay_status").equals("1")) {
            return "0";
        }
        long passed = Long.parseLong(Store.now()) - o.get("pay_time").getAsLong();
        JsonObject shop = s.seedObj("shop");
        return passed >= shop.get("deliverAfterSeconds").getAsLong() ? "2" : passed >= shop.get("shipAfterSeconds").getAsLong() ? "1" : "0";
    }
}
