// The backend stand-in's course-search paths: the catalogue tree (types, terms, grades, courses) and the search over the listed activities.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

final class CategoryPaths {

    private CategoryPaths() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("api/v1/activityType/findAllType", c -> children(s, "0"));

        b.on("api/v1/activityType/findCourseByGradeId", c -> children(s, c.str("their")));

        // The terms of a type, each term's name keyed to its grades.
        b.on("api/v1/activityType/findTermAndGradeByTypeId", c -> {
            JsonObject type = row(s, c.str("their"));
            if (type == null || !type.get("activityTheir").getAsString().equals("0")) throw new Backend.Fail("分类不存在");
            JsonObject r = new JsonObject();
            for (JsonObject term : children(s, c.str("their"))) {
                JsonArray grades = new JsonArray();
                for (JsonObject grade : children(s, term.get("id").getAsString())) {
                    JsonObject g = new JsonObject();
                    g.add("typeId", type.get("id"));
                    g.add("type", type.get("activityType"));
                    g.add("termId", term.get("id"));
                    g.add("term", term.get("activityType"));
                    g.add("gradeId", grade.get("id"));
                    g.add("grade", grade.get("activityType"));
                    g.addProperty("courseId", "");
                    g.addProperty("course", "");
                    grades.add(g);
                }
                r.add(term.get("activityType").getAsString(), grades);
            }
            return r;
        });

        // Listed activities whose title holds the keyword, narrowed by play type ("1" booking: types 1-4,
        // "2" subscription: types 6-8) and by type, term, grade and course; sorted and paged as asked.
        b.on("api/v1/activity/findAllActivitysBySearch", c -> {
            String keyword = c.str("keyword").toLowerCase(Locale.ROOT), playType = c.str("playTypeId");
            String[] ids = {c.str("activityTypeId"), c.str("activityTermId"), c.str("activityGradeId"), c.str("activityCourseId")};
            List<JsonObject> list = s.activities.stream()
                    .filter(a -> a.get("isGrounding").getAsInt() == 0)
                    .filter(a -> a.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword))
                    .filter(a -> playType.isEmpty() || playType.equals(a.get("playTypeId").getAsInt() < 5 ? "1" : "2"))
                    .filter(a -> in(s, a, ids))
                    .sorted(order(c.str("type"), c.str("orderStr")))
                    .map(a -> {
                        JsonObject row = s.card(a);
                        row.add("activityType", a.get("playTypeId"));
                        return row;
                    }).collect(Collectors.toList());
            return MainPaths.page(list, c);
        });
    }

    private static Comparator<JsonObject> order(String type, String orderStr) {
        switch (type) {
            case "sort": // overall: newest first
                return Comparator.comparing((JsonObject a) -> a.get("create_date").getAsString()).reversed();
            case "hot":
                return Comparator.comparingDouble((JsonObject a) -> a.get("appointmentNumber").getAsDouble()).reversed();
            case "score":
                return Comparator.comparingDouble((JsonObject a) -> a.get("score").getAsDouble()).reversed();
            case "price":
                Comparator<JsonObject> up = Comparator.comparingDouble(a -> a.get("viewMoney").getAsDouble());
                return orderStr.equals("desc") ? up.reversed() : up;
            default:
                throw new Backend.Fail("不支持的排序方式");
        }
    }

    /** Whether the activity's course lies under each asked id (type, term, grade, course; empty asks nothing). */
    private static boolean in(Store s, JsonObject activity, String[] ids) {
        List<String> path = new ArrayList<>(); // course, grade, term, type
        for (JsonObject r : s.activityTypes) {
            if (r.has("activities") && r.getAsJsonArray("activities").contains(activity.get("id"))) {
                for (JsonObject at = r; at != null; at = row(s, at.get("activityTheir").getAsString())) path.add(at.get("id").getAsString());
            }
        }
        for (int i = 0; i < ids.length; i++) {
            if (!ids[i].isEmpty() && (path.size() != ids.length || !path.get(ids.length - 1 - i).equals(ids[i]))) return false;
        }
        return true;
    }

    private static JsonObject row(Store s, String id) {
        for (JsonObject r : s.activityTypes) if (r.get("id").getAsString().equals(id)) return r;
        return null;
    }

    /** The catalogue rows under this one, as the app's type lists read them. */
    private static List<JsonObject> children(Store s, String their) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : s.activityTypes) {
            if (!r.get("activityTheir").getAsString().equals(their)) continue;
            JsonObject o = r.deepCopy();
            o.remove("activities");
            out.add(o);
        }
        return out;
    }
}
