// The backend stand-in's order paths: precreate and create orders (a whole activity, full or deposit, or one lesson), the coupons
// an order may use, paying from the balance, by Alipay (its notify) or WeChat (prepay data), and my orders: list, detail, cancel, delete.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An order in Store.orders: its user, goods (activityId, and lessonId for one lesson), payType, price, the amount paid so far,
 * and while a payment is open its orderPaymentId and due. A paid order books its activity or lesson for the user.
 */
final class OrderPaths {

    private static final long PAY_WITHIN = 30 * 60_000L; // an unpaid order waits this long

    private OrderPaths() {
    }

    static void register(Backend b) {
        Store s = b.store;
        int[] next = {1};
        // The seeded accounts' consumptions are their users' paid orders.
        for (Map.Entry<String, JsonElement> e : s.accountSeed.entrySet()) {
            for (JsonElement c : e.getValue().getAsJsonObject().getAsJsonArray("consumptions")) {
                JsonObject paid = c.getAsJsonObject(), o = new JsonObject();
                for (String key : new String[]{"orderNo", "activityId", "paymentChannel", "orderTime"}) o.add(key, paid.get(key));
                o.add("id", paid.get("orderId"));
                o.addProperty("userId", e.getKey());
                o.addProperty("goodsType", "activity");
                o.addProperty("payType", "full");
                o.add("price", paid.get("paymentFee"));
                o.add("paid", paid.get("paymentFee"));
                o.addProperty("orderStatus", "finished");
                o.addProperty("created", Store.millis(paid.get("orderTime").getAsString()));
                s.orders.add(o);
            }
        }

        b.on("api/v1/order/precreate", c -> {
            Store.User me = c.user();
            signed(c, me);
            JsonObject o = newOrder(s, me, c, next);
            if (due(o).signum() == 0) {
                paid(s, o, "");
                c.msg = "预约成功";
            }
            return reply(s, o);
        });

        b.on("api/v1/order/create", c -> {
            Store.User me = c.user();
            signed(c, me);
            if (!c.str("paymentChannel").matches("|wechat|alipay|remain")) throw new Backend.Fail("不支持的支付方式"); // or chosen later
            JsonObject o = c.str("orderNo").isEmpty() ? newOrder(s, me, c, next) : mine(s, me, "orderNo", c.str("orderNo"));
            if (status(o).equals("def")) {
                if (countdown(o) == 0) throw new Backend.Fail("订单已过期");
                if (amount(c.str("fee")).compareTo(due(o)) != 0) throw new Backend.Fail("订单金额不符");
            } else if (!status(o).equals("prepayed")) {
                throw new Backend.Fail("订单不能支付");
            }
            o.addProperty("due", AccountPaths.money(due(o)));
            o.addProperty("orderPaymentId", "P" + next[0]++);
            o.addProperty("channel", c.str("paymentChannel"));
            return reply(s, o);
        });

        b.on("pay/order", c -> {
            Store.User me = c.user();
            JsonObject o = mine(s, me, "orderNo", c.str("orderNo"));
            if (!o.has("orderPaymentId") || !o.get("orderPaymentId").getAsString().equals(c.str("orderPaymentId"))) throw new Backend.Fail("支付单不存在或已支付");
            BigDecimal due = due(o);
            if (amount(c.str("actualFee")).compareTo(due) != 0) throw new Backend.Fail("支付金额不符");
            String paymentId = o.get("orderPaymentId").getAsString();
            switch (c.str("paymentChannel")) {
                case "remain":
                    AccountPaths.Account a = AccountPaths.account(s, me);
                    if (a.available.compareTo(due) < 0) throw new Backend.Fail("余额不足");
                    a.available = a.available.subtract(due);
                    paid(s, o, "remain");
                    c.msg = "支付成功";
                    return null;
                case "alipay":
                    return "out_trade_no=" + paymentId + "&total_amount=" + AccountPaths.money(due) + "&subject=" + AccountPaths.encode(title(s, o))
                            + "&notify_url=" + AccountPaths.encode(s.base + "api/v1/order/alipayNotify");
                case "wechat":
                    return AccountPaths.wxPrepay(paymentId);
                default:
                    throw new Backend.Fail("不支持的支付方式");
            }
        });

        // Called by the pay service (the Alipay stand-in) once a payment is made.
        b.on("api/v1/order/alipayNotify", c -> {
            for (JsonObject o : s.orders) {
                if (!o.has("orderPaymentId") || !o.get("orderPaymentId").getAsString().equals(c.str("out_trade_no"))) continue;
                if (amount(c.str("total_amount")).compareTo(due(o)) != 0) throw new Backend.Fail("金额不符");
                if (c.str("trade_status").equals("TRADE_SUCCESS")) paid(s, o, "alipay");
                return "success";
            }
            throw new Backend.Fail("支付单不存在");
        });

        // My unused coupons, not expired, whose minimum spend the activity's (or lesson's) price reaches.
        b.on("api/v1/coupon/findPayCoupon", c -> {
            Store.User me = c.user();
            String id = c.str("activityId"), activity = id.replaceFirst("-\\d+$", "");
            JsonObject seed = s.details.getOrDefault(activity, new JsonObject());
            BigDecimal price = id.equals(activity) ? DetailPaths.activity(s, id).get("viewMoney").getAsBigDecimal()
                    : seed.has("priceByPart") ? seed.get("priceByPart").getAsBigDecimal() : BigDecimal.ZERO;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject cp : s.coupons) {
                long end = cp.get("time").getAsLong() + cp.get("days").getAsLong() * 86400_000L;
                if (!cp.get("userId").getAsString().equals(me.id) || cp.get("used").getAsBoolean() || end < System.currentTimeMillis()
                        || price.compareTo(cp.get("minSpend").getAsBigDecimal()) < 0) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "title", "amount", "minSpend"}) row.add(key, cp.get(key));
                row.addProperty("endTime", Store.format(end));
                list.add(row);
            }
            return list;
        });

        // My orders, newest first: all, those waiting for a payment ("def": unpaid or with a deposit paid), or finished.
        b.on("api/v1/order/findOrderList", c -> {
            Store.User me = c.user();
            String want = c.str("orderStatus");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : s.orders) {
                String status = status(o);
                boolean shown = want.isEmpty() || want.equals("all") || want.equals(status) || want.equals("def") && status.equals("prepayed");
                if (o.get("userId").getAsString().equals(me.id) && shown) rows.add(0, row(s, o));
            }
            return MainPaths.page(rows, c);
        });

        b.on("api/v1/order/detail", c -> row(s, mine(s, c.user(), "id", c.str("orderId"))));

        b.on("api/v1/order/cancelPayment", c -> {
            JsonObject o = mine(s, c.user(), "id", c.str("orderId"));
            if (!status(o).equals("def") || countdown(o) == 0) throw new Backend.Fail("订单不能取消");
            o.addProperty("orderStatus", "canceled");
            o.remove("orderPaymentId");
            c.msg = "订单已取消";
            return null;
        });

        b.on("api/v1/order/deleteOrder", c -> {
            JsonObject o = mine(s, c.user(), "id", c.str("orderId"));
            if (!status(o).matches("finished|canceled|pastdue") && !(status(o).equals("def") && countdown(o) == 0)) throw new Backend.Fail("订单不能删除");
            s.orders.remove(o);
            c.msg = "删除成功";
            return null;
        });
    }

    /** The order token signs the fee asked, the time sent and the user's salt. */
    private static void signed(Backend.Call c, Store.User me) {
        if (!c.str("token").equals(AccountPaths.md5(c.str("fee") + c.str("curTime") + me.salt))) throw new Backend.Fail("订单签名错误");
    }

    /** An unpaid order of a whole activity (goodsType "activity", payType full or first, its deposit) or of one lesson ("single"), for the fee asked. */
    private static JsonObject newOrder(Store s, Store.User me, Backend.Call c, int[] next) {
        boolean single = c.str("goodsType").equals("single");
        String lesson = single ? c.str("activityId") : "";
        JsonObject a = DetailPaths.activity(s, single ? lesson.replaceFirst("-\\d+$", "") : c.str("activityId"));
        String id = a.get("id").getAsString();
        JsonObject seed = s.details.getOrDefault(id, new JsonObject());
        if (a.get("userId").getAsString().equals(me.id)) throw new Backend.Fail("不能购买自己发布的活动");
        if (me.booked.contains(id) || me.booked.contains(lesson)) throw new Backend.Fail("已经预约过了");
        BigDecimal price;
        if (single) {
            int k = lesson.equals(id) ? 0 : Integer.parseInt(lesson.substring(id.length() + 1));
            if (!seed.has("priceByPart") || k < 1 || k > a.get("activityDetailsCount").getAsInt()) throw new Backend.Fail("该课程不能单独购买");
            price = amount(seed.get("priceByPart").getAsString());
        } else {
            int max = a.get("maxAppointmentNumber").getAsInt();
            if (max > 0 && a.get("appointmentNumber").getAsInt() >= max) throw new Backend.Fail("名额已满");
            price = a.get("viewMoney").getAsBigDecimal();
        }
        BigDecimal deposit = seed.has("deposit") ? seed.get("deposit").getAsBigDecimal() : BigDecimal.ZERO;
        boolean first = c.str("payType").equals("first");
        if (!c.str("payType").matches("full|first") || first && (single || deposit.signum() <= 0)) throw new Backend.Fail("不支持的付款方式");
        BigDecimal due = first ? deposit : price;
        if (amount(c.str("fee")).compareTo(due) != 0) throw new Backend.Fail("订单金额不符");
        JsonObject o = new JsonObject();
        long now = System.currentTimeMillis();
        o.addProperty("id", "n" + next[0]);
        o.addProperty("orderNo", "DD" + now + next[0]++);
        o.addProperty("userId", me.id);
        o.addProperty("goodsType", single ? "single" : "activity");
        o.addProperty("activityId", id);
        if (single) o.addProperty("lessonId", lesson);
        o.addProperty("payType", first ? "first" : "full");
        o.addProperty("price", AccountPaths.money(price));
        o.addProperty("paid", "0.00");
        o.addProperty("due", AccountPaths.money(due));
        o.addProperty("orderStatus", "def");
        o.addProperty("orderTime", Store.format(now));
        o.addProperty("created", now);
        s.orders.add(o);
        return o;
    }

    /** The open payment is made: the order is paid so far, finished unless only its deposit is, and its goods booked. */
    private static void paid(Store s, JsonObject o, String channel) {
        BigDecimal due = due(o), paid = o.get("paid").getAsBigDecimal().add(due);
        o.addProperty("paid", AccountPaths.money(paid));
        o.addProperty("orderStatus", paid.compareTo(o.get("price").getAsBigDecimal()) < 0 ? "prepayed" : "finished");
        o.remove("orderPaymentId");
        String channels = o.has("paymentChannel") ? o.get("paymentChannel").getAsString() : "";
        if (!channel.isEmpty() && !channels.contains(channel)) o.addProperty("paymentChannel", channels.isEmpty() ? channel : channels + "," + channel);
        Store.User u = s.userById(o.get("userId").getAsString());
        JsonObject a = s.activity(o.get("activityId").getAsString());
        if (o.has("lessonId")) {
            u.booked.add(o.get("lessonId").getAsString());
        } else if (u.booked.add(a.get("id").getAsString())) {
            a.addProperty("appointmentNumber", a.get("appointmentNumber").getAsInt() + 1);
        }
        if (due.signum() == 0) return;
        JsonObject record = new JsonObject();
        record.add("orderId", o.get("id"));
        record.add("orderNo", o.get("orderNo"));
        record.add("activityId", a.get("id"));
        record.addProperty("type", "课程购买");
        record.addProperty("paymentFee", AccountPaths.money(due));
        record.addProperty("orderTime", Store.format(System.currentTimeMillis()));
        record.addProperty("paymentChannel", channel);
        record.addProperty("orderStatus", "finished");
        AccountPaths.account(s, u).consumptions.add(record);
    }

    /** What the order's next payment is: the whole fee asked while unpaid, else what its price still lacks. */
    private static BigDecimal due(JsonObject o) {
        if (status(o).equals("def")) return o.get("due").getAsBigDecimal();
        return o.get("price").getAsBigDecimal().subtract(o.get("paid").getAsBigDecimal());
    }

    private static String status(JsonObject o) {
        return o.get("orderStatus").getAsString();
    }

    /** Seconds left to pay an unpaid order. */
    private static long countdown(JsonObject o) {
        return Math.max(0, (o.get("created").getAsLong() + PAY_WITHIN - System.currentTimeMillis()) / 1000);
    }

    private static JsonObject mine(Store s, Store.User me, String key, String value) {
        for (JsonObject o : s.orders) if (o.get("userId").getAsString().equals(me.id) && o.get(key).getAsString().equals(value)) return o;
        throw new Backend.Fail("订单不存在");
    }

    private static String title(Store s, JsonObject o) {
        JsonObject a = s.activity(o.get("activityId").getAsString());
        if (!o.has("lessonId")) return a.get("title").getAsString();
        String lesson = o.get("lessonId").getAsString();
        JsonObject seed = s.details.getOrDefault(a.get("id").getAsString(), new JsonObject());
        int k = Integer.parseInt(lesson.substring(lesson.lastIndexOf('-') + 1));
        return a.get("title").getAsString() + " · " + (seed.has("lessons") ? seed.getAsJsonArray("lessons").get(k - 1).getAsString() : "第" + k + "节");
    }

    /** A created order as ActivityOrderResponse reads it. */
    private static JsonObject reply(Store s, JsonObject o) {
        JsonObject a = s.activity(o.get("activityId").getAsString()), info = new JsonObject(), r = new JsonObject();
        info.add("activityId", o.has("lessonId") ? o.get("lessonId") : a.get("id"));
        info.add("curStuCnt", a.get("appointmentNumber"));
        info.addProperty("limitCnt", a.get("maxAppointmentNumber").getAsInt());
        info.add("icon", a.get("cover"));
        info.add("startTime", a.get("viewStartTime"));
        info.add("publisher", a.get("nickname"));
        info.addProperty("title", title(s, o));
        r.add("orderNo", o.get("orderNo"));
        r.addProperty("actualPayFee", due(o));
        r.addProperty("totalFee", o.get("price").getAsBigDecimal());
        if (o.has("orderPaymentId")) r.add("orderPaymentId", o.get("orderPaymentId"));
        r.add("activityInfo", info);
        return r;
    }

    /** An order as my order list and the order detail read it. */
    private static JsonObject row(Store s, JsonObject o) {
        JsonObject a = s.activity(o.get("activityId").getAsString()), r = new JsonObject();
        for (String key : new String[]{"id", "activityId", "orderNo", "orderTime", "orderStatus", "payType", "price"}) r.add(key, o.get(key));
        r.add("paymentChannel", o.has("paymentChannel") ? o.get("paymentChannel") : o.get("channel"));
        r.addProperty("title", title(s, o));
        for (String key : new String[]{"cover", "nickname", "appointmentEndTime", "finishTime", "appointmentNumber"}) r.add(key, a.get(key));
        r.add("playType", a.get("playTypeId"));
        r.add("appointmentStartTime", a.get("viewStartTime"));
        r.addProperty("limitNumber", a.get("maxAppointmentNumber").getAsInt());
        r.addProperty("paymentFee", status(o).equals("def") ? due(o) : o.get("paid").getAsBigDecimal());
        r.addProperty("refund", 0);
        r.addProperty("countdown", status(o).equals("def") ? countdown(o) : 0);
        if (status(o).equals("prepayed")) r.add("expiryTime", a.get("appointmentEndTime"));
        r.addProperty("type", o.get("goodsType").getAsString().equals("single") ? "单节购买" : "课程购买");
        return r;
    }

    /** An amount of zero or more. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal v = new BigDecimal(text);
            if (v.signum() >= 0) return v;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Backend.Fail("金额不正确");
    }
}
