// The backend stand-in's main-page paths: ads and banners, activity lists, my activities and live-room entry, answers, groups, report types, app version.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class MainPaths {

    private MainPaths() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("api/v1/adverst/getAdverstsBySite", c -> s.adverts.stream()
                .filter(a -> a.get("site").getAsString().equals(c.str("site"))).collect(Collectors.toList()));

        b.on("api/v1/report/findAllReportType", c -> s.reportTypes);

        b.on("api/v1/version/releaseCheck", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("upgrade", s.latestVersion.get("version").getAsInt() > c.num("currentVersion", 0));
            r.add("newRelease", s.latestVersion);
            return r;
        });

        b.on("api/v1/activity/guessYouLike", c -> top(s, c, a -> c.me == null || !mine(c.me, a), "score"));
        b.on("api/v1/activity/findNewActivity", c -> top(s, c, a -> true, "create_date"));
        b.on("api/v1/activity/findHotActivity", c -> top(s, c, a -> true, "appointmentNumber"));

        b.on("api/v1/activityPlayer/checkLivePlay", c -> {
            Store.User me = c.user();
            JsonObject a = DetailPaths.lessonActivity(s, c.str("activityDetailsId"));
            boolean teacher = a.get("userId").getAsString().equals(me.id);
            if (a.get("playTypeId").getAsInt() != 1) throw new Backend.Fail("该课程不是直播");
            // Any lesson's room opens to its teacher and to those who paid; one marked for audition, to everyone.
            JsonObject lesson = PlayPaths.lesson(s, a, c);
            if (!PlayPaths.paid(lesson) && !PlayPaths.audition(lesson)) throw new Backend.Fail("请先预约该直播");
            JsonObject r = new JsonObject();
            r.add("roomId", a.get("roomId"));
            r.addProperty("sign", UUID.nameUUIDFromBytes((a.get("roomId").getAsString() + ":" + me.id).getBytes(StandardCharsets.UTF_8)).toString());
            r.addProperty("userName", me.nickName);
            r.addProperty("userAvatar", me.headerImage);
            r.addProperty("userNum", me.id);
            r.addProperty("userType", teacher ? 1 : 0);
            return r;
        });

        b.on("api/v1/activity/findMyActivity", c -> {
            Store.User me = c.user();
            int type = c.num("type", 0), playType = c.num("playTypeId", 0);
            if (type != 1 && type != 2) throw new Backend.Fail("不支持的活动类型");
            List<JsonObject> list = s.activities.stream()
                    .filter(a -> type == 1 ? a.get("userId").getAsString().equals(me.id) : me.booked.contains(a.get("id").getAsString()))
                    .filter(a -> playType <= 0 || a.get("playTypeId").getAsInt() == playType)
                    .sorted(Comparator.comparing((JsonObject a) -> a.get("viewStartTime").getAsString()).reversed())
                    .map(s::card).collect(Collectors.toList());
            return page(list, c);
        });

        b.on("api/v1/answer/findAllAnswers", c -> {
            Store.User me = c.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : s.answers) {
                JsonObject activity = s.activity(a.get("activityId").getAsString());
                if (!a.get("publishUserId").getAsString().equals(me.id) && !activity.get("userId").getAsString().equals(me.id)) continue;
                list.add(AnswerPaths.row(s, a, me));
            }
            list.sort(Comparator.comparing((JsonObject a) -> a.get("commentTime").getAsString()).reversed());
            return page(list, c);
        });

        b.on("api/v1/group/findGroupListWithOutMembers", c -> {
            Store.User me = c.user();
            JsonArray classMate = new JsonArray(), student = new JsonArray(), general = new JsonArray();
            for (JsonObject g : s.groups) {
                if (!g.getAsJsonArray("members").contains(new JsonPrimitive(me.id))) continue;
                JsonObject row = g.deepCopy();
                row.remove("members");
                // A class group ("1") is one of my student groups when I run it, else a classmate group.
                boolean classGroup = g.get("type").getAsString().equals("1");
                JsonArray to = !classGroup ? general : g.get("adminId").getAsString().equals(me.id) ? student : classMate;
                to.add(row);
            }
            JsonObject r = new JsonObject();
            r.add("myClassMate", list(classMate));
            r.add("myStudent", list(student));
            r.add("myGroup", list(general));
            return r;
        });
    }

    private static boolean mine(Store.User me, JsonObject a) {
        return a.get("userId").getAsString().equals(me.id) || me.booked.contains(a.get("id").getAsString());
    }

    /** The first {num} listed activities that pass the filter, highest {key} first. */
    private static List<JsonObject> top(Store s, Backend.Call c, Predicate<JsonObject> filter, String key) {
        Comparator<JsonObject> order = key.equals("create_date")
                ? Comparator.comparing(a -> a.get(key).getAsString())
                : Comparator.comparingDouble(a -> a.get(key).getAsDouble());
        return s.activities.stream()
                .filter(a -> a.get("isGrounding").getAsInt() == 0).filter(filter)
                .sorted(order.reversed()).limit(Math.max(1, c.num("num", 10)))
                .map(s::card).collect(Collectors.toList());
    }

    /** Page {pageNum} (from 1) of {pageSize} rows, with the counts the app's list responses read. */
    static JsonObject page(List<JsonObject> all, Backend.Call c) {
        int size = Math.max(1, c.num("pageSize", 20)), num = Math.max(1, c.num("pageNum", 1));
        JsonObject r = new JsonObject();
        r.addProperty("pageNum", num);
        r.addProperty("pageSize", size);
        r.addProperty("total", all.size());
        r.addProperty("pages", (all.size() + size - 1) / size);
        r.add("list", Backend.GSON.toJsonTree(all.subList(Math.min(all.size(), (num - 1) * size), Math.min(all.size(), num * size))));
        return r;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add("list", rows);
        return o;
    }
}
