// The backend stand-in's personal-centre paths: my info and other users' pages, follows, certificates, a user's
// activities, collections, browsing history, recommendations, coupons, invitations and their income, system notices,
// and the login password change. The state they read and change is Store's personal-centre block, by the token's user.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

final class MinePaths {

    private MinePaths() {
    }

    /** Fills Store's personal-centre block from seed.json's "mine"; relative times ("hoursAgo", "daysAgo") become a "time" in millis. */
    static void load(Store s, JsonObject seed) {
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("profiles")) s.profiles.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("invitees")) {
            Store.User u = Backend.GSON.fromJson(e, Store.User.class);
            u.salt = UUID.randomUUID().toString().replace("-", "");
            s.users.add(u);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            s.follows.computeIfAbsent(f.get("userId").getAsString(), k -> new LinkedHashSet<>()).add(f.get("followId").getAsString());
        }
        Object[][] lists = {{"certificates", s.certificates}, {"collections", s.collections}, {"history", s.history},
                {"recommendations", s.recommendations}, {"coupons", s.coupons}, {"deposits", s.deposits}, {"notices", s.notices}};
        for (Object[] list : lists) {
            for (JsonElement e : seed.getAsJsonArray((String) list[0])) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("hoursAgo")) row.addProperty("time", now - (long) (row.remove("hoursAgo").getAsDouble() * 3600_000L));
                if (row.has("daysAgo")) row.addProperty("time", now - row.remove("daysAgo").getAsLong() * 86400_000L);
                @SuppressWarnings("unchecked") List<JsonObject> to = (List<JsonObject>) list[1];
                to.add(row);
            }
        }
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("api/v1/account/getMyUserInfo", c -> person(s, c.user().id));

        b.on("api/v1/account/getUserInfoByUserId", c -> {
            JsonObject p = person(s, c.str("id"));
            if (p == null) throw new Backend.Fail("用户不存在");
            return p;
        });

        b.on("api/v1/account/changePassword", c -> {
            Store.User me = c.user();
            String current = c.str("currentPassword"), fresh = c.str("newPassword");
            if (!me.password.equals(current)) throw new Backend.Fail("原密码错误");
            if (fresh.isEmpty()) throw new Backend.Fail("请输入新密码");
            if (!fresh.equals(c.str("reNewPassword"))) throw new Backend.Fail("两次输入的密码不一致");
            me.password = fresh;
            c.msg = "密码修改成功";
            return null;
        });

        b.on("api/v1/follow/isFollow", c -> following(s, c.user().id).contains(c.str("userId")));

        b.on("api/v1/follow/addFollow", c -> {
            Store.User me = c.user();
            String id = c.str("userId");
            if (id.equals(me.id)) throw new Backend.Fail("不能关注自己");
            if (person(s, id) == null) throw new Backend.Fail("用户不存在");
            if (!s.follows.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(id)) throw new Backend.Fail("已经关注过了");
            c.msg = "关注成功";
            return null;
        });

        b.on("api/v1/follow/cancelFollow", c -> {
            if (!following(s, c.user().id).remove(c.str("userId"))) throw new Backend.Fail("尚未关注该用户");
            c.msg = "已取消关注";
            return null;
        });

        b.on("api/v1/certificate/findCertificatesByUserId", c -> s.certificates.stream()
                .filter(x -> x.get("userId").getAsString().equals(c.str("id")))
                .sorted(Comparator.comparing((JsonObject x) -> x.get("topDateTime").getAsString()).reversed())
                .collect(Collectors.toList()));

        // A user's published (type 1) or booked (type 2) activities; others don't see the ones taken off the shelf.
        b.on("api/v1/activity/findUserActivity", c -> {
            String id = c.str("id");
            int type = c.num("type", 0);
            if (type != 1 && type != 2) throw new Backend.Fail("不支持的活动类型");
            Store.User u = s.userById(id);
            boolean self = c.me != null && c.me.id.equals(id);
            List<JsonObject> list = s.activities.stream()
                    .filter(a -> type == 1 ? a.get("userId").getAsString().equals(id) : u != null && u.booked.contains(a.get("id").getAsString()))
                    .filter(a -> self || a.get("isGrounding").getAsInt() == 0)
                    .sorted(Comparator.comparing((JsonObject a) -> a.get("viewStartTime").getAsString()).reversed())
                    .map(s::card).collect(Collectors.toList());
            return MainPaths.page(list, c);
        });

        b.on("api/v1/activityCollectRecord/findActivityCollectRecord", c -> {
            Store.User me = c.user();
            return MainPaths.page(rows(s.collections, me).stream().map(r -> row(s, r)).collect(Collectors.toList()), c);
        });

        // My history, newest first, grouped by the day of each view; a record's id is its activity's.
        b.on("api/v1/viewHistory/findMyViewHistoryList", c -> {
            Store.User me = c.user();
            JsonObject page = MainPaths.page(rows(s.history, me).stream().map(r -> {
                JsonObject h = row(s, r);
                h.addProperty("dateTimestamp", r.get("time").getAsLong());
                h.addProperty("lastUpdateTime", Store.format(r.get("time").getAsLong()).substring(0, 10));
                return h;
            }).collect(Collectors.toList()), c);
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonElement e : page.getAsJsonArray("list")) {
                String day = e.getAsJsonObject().get("lastUpdateTime").getAsString();
                JsonObject group = days.computeIfAbsent(day, d -> {
                    JsonObject g = new JsonObject();
                    String[] ymd = d.split("-");
                    g.addProperty("year", ymd[0]);
                    g.addProperty("month", ymd[1]);
                    g.addProperty("day", ymd[2]);
                    g.add("list", new JsonArray());
                    return g;
                });
                group.getAsJsonArray("list").add(e);
            }
            page.add("list", Backend.GSON.toJsonTree(days.values()));
            page.addProperty("total", String.valueOf(page.get("total").getAsInt()));
            return page;
        });

        b.on("api/v1/viewHistory/deleteViewingHistory", c -> {
            Store.User me = c.user();
            Set<String> ids = new HashSet<>(Arrays.asList(c.str("id").split(",")));
            if (!s.history.removeIf(r -> mine(r, me) && ids.contains(r.get("activityId").getAsString())))
                throw new Backend.Fail("没有要删除的浏览记录");
            c.msg = "删除成功";
            return null;
        });

        // Activities recommended to me, one row each with everyone who recommended it, latest recommendation first.
        b.on("api/v1/recommendationActivity/getMyRecommendationActivity", c -> {
            Store.User me = c.user();
            Map<String, JsonObject> byActivity = new LinkedHashMap<>();
            for (JsonObject r : rows(s.recommendations, me)) {
                JsonObject row = byActivity.computeIfAbsent(r.get("activityId").getAsString(), id -> {
                    JsonObject x = row(s, r);
                    x.addProperty("raCreateTime", Store.format(r.get("time").getAsLong()));
                    x.add("raUser", new JsonArray());
                    return x;
                });
                JsonObject from = person(s, r.get("fromUserId").getAsString());
                JsonObject ra = new JsonObject();
                ra.addProperty("raUserId", r.get("fromUserId").getAsString());
                ra.add("raHeaderImage", from.get("headerImage"));
                row.getAsJsonArray("raUser").add(ra);
            }
            return MainPaths.page(new ArrayList<>(byActivity.values()), c);
        });

        // My coupons by status: 0 unused, 1 used, 2 expired (an unused one past its end).
        b.on("api/v1/coupon/findMyCoupons", c -> {
            Store.User me = c.user();
            long now = System.currentTimeMillis();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject cp : rows(s.coupons, me)) {
                long end = cp.get("time").getAsLong() + cp.get("days").getAsLong() * 86400_000L;
                int status = cp.get("used").getAsBoolean() ? 1 : end < now ? 2 : 0;
                if (status != c.num("status", 0)) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "title", "amount", "minSpend"}) row.add(key, cp.get(key));
                row.addProperty("startTime", Store.format(cp.get("time").getAsLong()));
                row.addProperty("endTime", Store.format(end));
                row.addProperty("status", status);
                list.add(row);
            }
            return list;
        });

        b.on("api/v1/recommend/summary", c -> {
            Store.User me = c.user();
            JsonObject r = new JsonObject();
            r.addProperty("total", String.valueOf(invitees(s, me).size()));
            r.addProperty("totalIncome", income(s, me, null, false));
            r.addProperty("currentMonthIncome", income(s, me, null, true));
            return r;
        });

        b.on("api/v1/recommend/list", c -> {
            Store.User me = c.user();
            return MainPaths.page(invitees(s, me).stream().map(u -> {
                JsonObject r = new JsonObject();
                r.addProperty("id", u.id);
                r.addProperty("userNickname", u.nickName);
                r.addProperty("userHeaderImage", u.headerImage);
                r.addProperty("totalIncome", income(s, me, u.id, false));
                r.addProperty("currentMonthIncome", income(s, me, u.id, true));
                return r;
            }).collect(Collectors.toList()), c);
        });

        // What I earned through one of my invitees: their sign-up (REGIST) and their teaching (TEACH).
        b.on("api/v1/recommend/depositList", c -> {
            Store.User me = c.user();
            String id = c.str("recommendId");
            if (invitees(s, me).stream().noneMatch(u -> u.id.equals(id))) throw new Backend.Fail("该用户不是你邀请的");
            return MainPaths.page(rows(s.deposits, me).stream().filter(d -> d.get("recommendId").getAsString().equals(id)).map(d -> {
                JsonObject r = new JsonObject();
                r.addProperty("createTime", Store.format(d.get("time").getAsLong()));
                r.add("depositType", d.get("depositType"));
                r.add("income", d.get("income"));
                return r;
            }).collect(Collectors.toList()), c);
        });

        b.on("api/v1/notify/countUnreadNotifys", c -> unread(s, c.user()).size());

        b.on("api/v1/notify/unreadNotifys", c -> MainPaths.page(unread(s, c.user()).stream().map(n -> {
            JsonObject r = n.deepCopy();
            r.remove("time");
            r.remove("read");
            r.addProperty("status", "0");
            r.addProperty("type", "system");
            r.addProperty("createTime", Store.format(n.get("time").getAsLong()));
            return r;
        }).collect(Collectors.toList()), c));

        b.on("api/v1/notify/readSystemNotify", c -> {
            for (JsonObject n : unread(s, c.user())) n.addProperty("read", true);
            return null;
        });
    }

    /** A user's page as UserStatusResponse reads it: their account and profile, and how many follow them; null if no such user. */
    static JsonObject person(Store s, String id) {
        Store.User u = s.userById(id);
        JsonObject profile = s.profiles.get(id);
        if (u == null && profile == null) return null;
        JsonObject p = profile == null ? new JsonObject() : profile;
        JsonObject r = new JsonObject();
        r.addProperty("userName", id);
        r.addProperty("nickname", u != null ? u.nickName : p.get("nickName").getAsString());
        r.addProperty("headerImage", u != null ? u.headerImage : p.get("headerImage").getAsString());
        for (String key : new String[]{"title", "maxim", "bgImg"}) r.addProperty(key, p.has(key) ? p.get(key).getAsString() : "");
        for (String key : new String[]{"level", "totalHours", "popularity"}) r.addProperty(key, p.has(key) ? p.get(key).getAsString() : "0");
        r.addProperty("followNumber", String.valueOf(s.follows.values().stream().filter(f -> f.contains(id)).count()));
        return r;
    }

    private static Set<String> following(Store s, String id) {
        return s.follows.getOrDefault(id, new HashSet<>());
    }

    private static boolean mine(JsonObject row, Store.User me) {
        return row.get("userId").getAsString().equals(me.id);
    }

    /** My rows of a list, newest first. */
    private static List<JsonObject> rows(List<JsonObject> list, Store.User me) {
        return list.stream().filter(r -> mine(r, me))
                .sorted(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed()).collect(Collectors.toList());
    }

    /** The card of the activity a row names, its id the activity's; booking opened when it was listed. */
    private static JsonObject row(Store s, JsonObject r) {
        JsonObject a = s.activity(r.get("activityId").getAsString());
        if (a == null) return new JsonObject();
        JsonObject c = s.card(a);
        c.addProperty("appointmentStartTime", a.get("create_date").getAsString().substring(0, 16));
        return c;
    }

    private static List<Store.User> invitees(Store s, Store.User me) {
        return s.users.stream().filter(u -> me.mobilePhone.equals(u.referrer)).collect(Collectors.toList());
    }

    /** The sum of my deposits, from one invitee or all (null), this calendar month or ever, as "0.00". */
    private static String income(Store s, Store.User me, String from, boolean thisMonth) {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        double sum = rows(s.deposits, me).stream()
                .filter(d -> from == null || d.get("recommendId").getAsString().equals(from))
                .filter(d -> !thisMonth || d.get("time").getAsLong() >= month.getTimeInMillis())
                .mapToDouble(d -> d.get("income").getAsDouble()).sum();
        return String.format(Locale.US, "%.2f", sum);
    }

    private static List<JsonObject> unread(Store s, Store.User me) {
        return rows(s.notices, me).stream().filter(n -> !n.has("read") || !n.get("read").getAsBoolean()).collect(Collectors.toList());
    }
}
