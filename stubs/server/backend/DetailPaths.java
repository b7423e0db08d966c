// The backend stand-in's course-detail paths: an activity's detail with its lessons, view history, comments and replies, scores, collections, classmates.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** A comment in Store.activityComments has parentId ""; a reply has the id of the comment whose thread it is in. */
final class DetailPaths {

    private static final long DAY = 24 * 3600_000L;

    private DetailPaths() {
    }

    static void register(Backend b) {
        Store s = b.store;
        int[] nextId = {1};
        for (JsonObject a : s.activities) {
            String intro = detailSeed(s, a).has("intro") ? detailSeed(s, a).get("intro").getAsString() : "";
            s.pages.addProperty("activity-" + a.get("id").getAsString() + ".html", "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString()
                    + "</title></head><body><h3>" + a.get("title").getAsString() + "</h3><p>" + a.get("description").getAsString() + "</p><p>" + intro + "</p></body></html>");
        }

        b.on("api/v1/activity/findActivtyInfomation", c -> detail(s, activity(s, c.str("activityId")), c.me));

        b.on("api/v1/viewHistory/addViewHistory", c -> {
            Store.User me = c.user();
            String lesson = c.str("activityDetailsId");
            JsonObject a = lessonActivity(s, lesson);
            int[] duration = {Math.max(0, c.num("duration", 0))};
            // My history keeps one row an activity, its latest view; the time spent on the same lesson adds up.
            s.history.removeIf(h -> {
                if (!h.get("userId").getAsString().equals(me.id) || !h.get("activityId").equals(a.get("id"))) return false;
                if (h.has("activityDetailsId") && h.get("activityDetailsId").getAsString().equals(lesson)) duration[0] += h.get("duration").getAsInt();
                return true;
            });
            JsonObject v = new JsonObject();
            v.addProperty("userId", me.id);
            v.add("activityId", a.get("id"));
            v.addProperty("activityDetailsId", lesson);
            v.addProperty("duration", duration[0]);
            v.addProperty("time", System.currentTimeMillis());
            s.history.add(v);
            return null;
        });

        b.on("api/v1/activityComment/getActivityParentCommentData", c -> {
            String id = activity(s, c.str("activityId")).get("id").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : s.activityComments) {
                if (!o.get("activityId").getAsString().equals(id) || !o.get("parentId").getAsString().isEmpty()) continue;
                JsonObject row = shown(s, o);
                row.addProperty("number", thread(s, o.get("id").getAsString()).size());
                list.add(0, row);
            }
            return page(list, c);
        });

        b.on("api/v1/activityComment/getActivityChildCommentData", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : thread(s, comment(s, c.str("parentId")).get("id").getAsString())) list.add(shown(s, o));
            return page(list, c);
        });

        b.on("api/v1/activityComment/addActivityBBS", c -> {
            Store.User me = c.user();
            JsonObject a = activity(s, c.str("activityId"));
            String content = c.str("content");
            if (content.isEmpty()) throw new Backend.Fail("请输入评论内容");
            if (content.length() > 200) throw new Backend.Fail("评论不能超过200字");
            JsonObject to = c.str("parentId").isEmpty() ? null : comment(s, c.str("parentId"));
            if (to != null && !to.get("activityId").equals(a.get("id"))) throw new Backend.Fail("评论不存在");
            JsonObject o = new JsonObject();
            o.addProperty("id", "n" + nextId[0]++);
            o.add("activityId", a.get("id"));
            // A reply to a reply stays in the thread of the comment it started from, quoting the reply it answers.
            o.addProperty("parentId", to == null ? "" : to.get("parentId").getAsString().isEmpty() ? to.get("id").getAsString() : to.get("parentId").getAsString());
            o.addProperty("userId", me.id);
            o.addProperty("nickname", me.nickName);
            o.addProperty("content", content);
            o.addProperty("commentTime", time(System.currentTimeMillis()));
            if (to != null) {
                o.addProperty("replyUserId", c.str("replyUserId").isEmpty() ? to.get("userId").getAsString() : c.str("replyUserId"));
                o.addProperty("replyNickname", c.str("replyNickname").isEmpty() ? to.get("nickname").getAsString() : c.str("replyNickname"));
                o.add("replyContent", to.get("content"));
            }
            s.activityComments.add(o);
            c.msg = "评论成功";
            return o;
        });

        b.on("api/v1/activityComment/deleteActivityComment", c -> {
            Store.User me = c.user();
            JsonObject o = comment(s, c.str("id"));
            if (!o.get("userId").getAsString().equals(me.id)) throw new Backend.Fail(403, "只能删除自己的评论");
            String id = o.get("id").getAsString();
            s.activityComments.removeIf(x -> x.get("id").getAsString().equals(id) || x.get("parentId").getAsString().equals(id));
            c.msg = "删除成功";
            return null;
        });

        b.on("api/v1/comment/score/get", c -> score(s, activity(s, c.str("activityId")), c.me));

        b.on("api/v1/comment/score/score", c -> {
            Store.User me = c.user();
            JsonObject a = activity(s, c.str("activityId"));
            int stars = c.num("score", 0);
            if (stars < 1 || stars > 5) throw new Backend.Fail("请选择 1 到 5 星");
            s.scores.computeIfAbsent(a.get("id").getAsString(), k -> new HashMap<>()).put(me.id, stars);
            JsonObject r = score(s, a, me);
            a.add("score", r.get("avgScore"));
            c.msg = "评分成功";
            return r;
        });

        b.on("api/v1/activityCollectRecord/checkSaveCollectRecord", c -> collected(s, c.user(), activity(s, c.str("activityId"))) != null);

        b.on("api/v1/activityCollectRecord/addActivityCollectRecord", c -> {
            JsonObject a = activity(s, c.str("activityId"));
            if (collected(s, c.user(), a) != null) throw new Backend.Fail("已经收藏过了");
            JsonObject row = new JsonObject();
            row.addProperty("userId", c.user().id);
            row.add("activityId", a.get("id"));
            row.addProperty("time", System.currentTimeMillis());
            s.collections.add(row);
            a.addProperty("collectionTimes", a.get("collectionTimes").getAsInt() + 1);
            c.msg = "收藏成功";
            return null;
        });

        b.on("api/v1/activityCollectRecord/deleteActivityCollectRecordByActivityId", c -> {
            JsonObject a = activity(s, c.str("activityId"));
            if (!s.collections.remove(collected(s, c.user(), a))) throw new Backend.Fail("还没有收藏");
            a.addProperty("collectionTimes", a.get("collectionTimes").getAsInt() - 1);
            c.msg = "已取消收藏";
            return null;
        });

        // The students who booked the activity: all of them, those who also booked another activity of mine, my friends among them.
        b.on("api/v1/student/selectClassClassmate", c -> students(s, c, u -> true));
        b.on("api/v1/student/theStudentsWhoWentToClass", c -> {
            Store.User me = c.user();
            return students(s, c, u -> u.booked.stream().anyMatch(id -> !id.equals(c.str("activityId")) && me.booked.contains(id)));
        });
        b.on("api/v1/student/friendsAmongClassmates", c -> {
            Set<String> mine = s.friends.getOrDefault(c.user().id, Collections.emptySet());
            return students(s, c, u -> mine.contains(u.id));
        });
    }

    static JsonObject activity(Store s, String id) {
        JsonObject a = s.activity(id);
        if (a == null) throw new Backend.Fail("活动不存在");
        return a;
    }

    private static JsonObject detailSeed(Store s, JsonObject a) {
        return s.details.getOrDefault(a.get("id").getAsString(), new JsonObject());
    }

    /** The activity a lesson id ("{activity id}-{number}") belongs to. */
    static JsonObject lessonActivity(Store s, String lesson) {
        int cut = lesson.lastIndexOf('-');
        JsonObject a = cut < 0 ? null : s.activity(lesson.substring(0, cut));
        try {
            int k = Integer.parseInt(lesson.substring(cut + 1));
            if (a != null && k >= 1 && k <= a.get("activityDetailsCount").getAsInt()) return a;
        } catch (NumberFormatException ignored) {
            // not a lesson number
        }
        throw new Backend.Fail("课程不存在");
    }

    /** The detail as ActivityDetailResponse.ActivityInfo reads it, for me (or nobody). */
    static JsonObject detail(Store s, JsonObject a, Store.User me) {
        JsonObject seed = detailSeed(s, a), r = new JsonObject();
        String id = a.get("id").getAsString(), playType = a.get("playTypeId").getAsString();
        for (String key : new String[]{"id", "title", "cover", "score", "nickname", "appointmentNumber", "viewStartTime", "appointmentEndTime",
                "finishTime", "activityTotalTime", "activityPeriod", "activityDetailsCount"}) r.add(key, a.get(key));
        for (String key : new String[]{"isMinNumber", "refundRatio"}) if (seed.has(key)) r.add(key, seed.get(key));
        r.addProperty("userId", a.get("userId").getAsString());
        r.addProperty("playType", playType);
        r.addProperty("limitNumber", a.get("maxAppointmentNumber").getAsInt());
        BigDecimal money = a.get("viewMoney").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
        r.addProperty("viewMoney", money.toPlainString());
        r.addProperty("freeStatus", money.signum() > 0 ? "n" : "y");
        r.addProperty("deposit", seed.has("deposit") ? seed.get("deposit").getAsString() : "0");
        r.addProperty("paymentWay", seed.has("paymentWay") ? seed.get("paymentWay").getAsString() : "ALL");
        long start = Store.millis(a.get("viewStartTime").getAsString()), end = Store.millis(a.get("viewEndTime").getAsString());
        if (seed.has("refundHours")) r.addProperty("refundTime", Store.format(start - seed.get("refundHours").getAsLong() * 3600_000L));
        boolean booked = me != null && me.booked.contains(id), publisher = me != null && a.get("userId").getAsString().equals(me.id);
        r.addProperty("isBooking", booked);
        r.addProperty("goodsStatus", booked ? "unlocked" : "locked");
        r.addProperty("publisher", publisher);
        r.addProperty("headImage", s.base + "img/avatar-" + a.get("userId").getAsString() + ".png");
        r.addProperty("description", s.base + "page/activity-" + id + ".html");

        // Lesson k of n starts (k - num) steps from the current lesson num, which keeps the activity's own times.
        int n = a.get("activityDetailsCount").getAsInt(), num = a.get("num").getAsInt();
        long step = Math.max(1, a.get("activityPeriod").getAsInt() / n) * DAY, length = a.get("activityTotalTime").getAsLong() / n;
        List<JsonObject> lessons = new ArrayList<>();
        Set<String> audition = new LinkedHashSet<>();
        if (seed.has("audition")) for (JsonElement e : seed.getAsJsonArray("audition")) audition.add(e.getAsString());
        for (int k = 1; k <= n; k++) {
            long from = start + (k - num) * step, to = k == num ? end : from + length * 1000;
            String lesson = id + "-" + k;
            JsonObject l = new JsonObject();
            l.addProperty("id", lesson);
            l.addProperty("sort", k);
            l.addProperty("activityName", k == num ? a.get("activityName").getAsString()
                    : seed.has("lessons") ? seed.getAsJsonArray("lessons").get(k - 1).getAsString() : "第" + k + "节");
            l.addProperty("viewStartTime", time(from));
            l.addProperty("viewEndTime", time(to));
            l.addProperty("timeLength", length);
            long now = System.currentTimeMillis();
            boolean recorded = playType.equals("2") || playType.equals("6");
            l.addProperty("status", now < from ? "not_started" : recorded ? "playable" : now >= to ? "over" : playType.equals("1") ? "live_broadcasting" : "on_going");
            l.addProperty("paystatus", booked || publisher || me != null && me.booked.contains(lesson) ? 1 : 0); // or the lesson alone bought
            if (seed.has("priceByPart")) l.add("priceByPart", seed.get("priceByPart"));
            l.addProperty("activityIsAudition", audition.contains(String.valueOf(k)) ? "1" : "0");
            l.addProperty("viewRecord", s.history.stream().filter(h -> h.has("activityDetailsId") && h.get("activityDetailsId").getAsString().equals(lesson)).count());
            if (a.has("roomId")) l.add("roomId", a.get("roomId"));
            lessons.add(l);
        }
        r.addProperty("isAudition", audition.isEmpty() ? "0" : "1");
        r.addProperty("timeLength", String.valueOf(length));
        r.add("activityDetails", Backend.GSON.toJsonTree(lessons));
        return r;
    }

    /** My score (or "0") and the average over the seed's earlier ratings (counts of 1 to 5 stars) and the users' scores. */
    private static JsonObject score(Store s, JsonObject a, Store.User me) {
        String id = a.get("id").getAsString();
        Map<String, Integer> byUser = s.scores.getOrDefault(id, Collections.emptyMap());
        long sum = 0, count = 0;
        JsonObject seed = detailSeed(s, a);
        for (int stars = 1; seed.has("ratings") && stars <= 5; stars++) {
            int times = seed.getAsJsonArray("ratings").get(stars - 1).getAsInt();
            sum += (long) stars * times;
            count += times;
        }
        for (int stars : byUser.values()) {
            sum += stars;
            count++;
        }
        JsonObject r = new JsonObject();
        r.addProperty("activityId", id);
        if (me != null) r.addProperty("userId", me.id);
        r.addProperty("commentScore", String.valueOf(me == null ? 0 : byUser.getOrDefault(me.id, 0)));
        r.addProperty("avgScore", count == 0 ? "0" : String.format(Locale.US, "%.1f", (double) sum / count));
        return r;
    }

    /** My collection row of the activity, or null. */
    private static JsonObject collected(Store s, Store.User me, JsonObject a) {
        for (JsonObject r : s.collections) if (r.get("userId").getAsString().equals(me.id) && r.get("activityId").equals(a.get("id"))) return r;
        return null;
    }

    /** The other students who booked the activity and pass the filter, as StudentResponse.Student reads them. */
    private static List<JsonObject> students(Store s, Backend.Call c, Predicate<Store.User> filter) {
        String id = activity(s, c.str("activityId")).get("id").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (Store.User u : s.users) {
            if (!u.booked.contains(id) || (c.me != null && u.id.equals(c.me.id)) || !filter.test(u)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(u.id));
            o.addProperty("userId", u.id);
            o.addProperty("nickname", u.nickName);
            o.addProperty("headerImage", u.headerImage);
            list.add(o);
        }
        return list;
    }

    private static JsonObject comment(Store s, String id) {
        for (JsonObject o : s.activityComments) if (o.get("id").getAsString().equals(id)) return o;
        throw new Backend.Fail("评论不存在");
    }

    /** The replies in a comment's thread, oldest first. */
    private static List<JsonObject> thread(Store s, String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.activityComments) if (o.get("parentId").getAsString().equals(id)) list.add(o);
        return list;
    }

    /** A comment with its writer's current picture. */
    private static JsonObject shown(Store s, JsonObject o) {
        JsonObject row = o.deepCopy();
        Store.User u = s.userById(o.get("userId").getAsString());
        row.addProperty("headerImage", u != null ? u.headerImage : s.base + "img/avatar-" + o.get("userId").getAsString() + ".png");
        return row;
    }

    /** Page {pageNum} (from 1; the comment list asks for 0, its first page too) of {pageSize} rows, with the total. */
    private static JsonObject page(List<JsonObject> all, Backend.Call c) {
        int size = Math.max(1, c.num("pageSize", 20)), num = Math.max(1, c.num("pageNum", 1));
        JsonObject r = new JsonObject();
        r.addProperty("total", all.size());
        r.add("list", Backend.GSON.toJsonTree(all.subList(Math.min(all.size(), (num - 1) * size), Math.min(all.size(), num * size))));
        return r;
    }

    /** Lesson and comment times carry seconds, as the app parses them. */
    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(millis);
    }
}
