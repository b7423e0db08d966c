// The backend stand-in's play paths: whether a recorded lesson plays for me, and its video with a play token.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** A lesson plays for whoever paid for its activity or runs it, and as an audition for anyone when it is marked so. */
final class PlayPaths {

    private PlayPaths() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // The check answers whether the lesson plays for me now; its msg says why not.
        b.on("api/v1/activityPlayer/checkRecordPlay", c -> {
            JsonObject lesson = recorded(s, c);
            if (online(lesson) && (paid(lesson) || audition(lesson))) return true;
            c.msg = online(lesson) ? "购买后才能观看" : "视频还未上线";
            return false;
        });

        b.on("api/v1/activityPlayer/playVideo", c -> {
            JsonObject lesson = recorded(s, c);
            if (!online(lesson)) throw new Backend.Fail("视频还未上线");
            boolean paid = paid(lesson), audition = !paid && audition(lesson);
            JsonObject r = new JsonObject();
            r.addProperty("isBooking", paid);
            r.addProperty("isAudition", audition);
            if (paid || audition) {
                String id = lesson.get("id").getAsString();
                long video = s.videos.get(id.substring(0, id.lastIndexOf('-'))).getAsLong() + lesson.get("sort").getAsInt() - 1;
                r.addProperty("videoId", String.valueOf(video));
                String viewer = video + ":" + (c.me == null ? "guest" : c.me.id);
                r.addProperty("token", UUID.nameUUIDFromBytes(viewer.getBytes(StandardCharsets.UTF_8)).toString());
            }
            return r;
        });
    }

    /** The lesson {activityDetailsId} of the activity, as its detail shows it to me. */
    static JsonObject lesson(Store s, JsonObject a, Backend.Call c) {
        for (JsonElement e : DetailPaths.detail(s, a, c.me).getAsJsonArray("activityDetails")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.str("activityDetailsId"))) return e.getAsJsonObject();
        }
        throw new Backend.Fail("课程不存在");
    }

    private static JsonObject recorded(Store s, Backend.Call c) {
        JsonObject a = DetailPaths.lessonActivity(s, c.str("activityDetailsId"));
        String playType = a.get("playTypeId").getAsString();
        if (!playType.equals("2") && !playType.equals("6")) throw new Backend.Fail("该课程不是录播");
        return lesson(s, a, c);
    }

    static boolean paid(JsonObject lesson) {
        return lesson.get("paystatus").getAsInt() == 1;
    }

    static boolean audition(JsonObject lesson) {
        return lesson.get("activityIsAudition").getAsString().equals("1");
    }

    private static boolean online(JsonObject lesson) {
        return !lesson.get("status").getAsString().equals("not_started");
    }
}
