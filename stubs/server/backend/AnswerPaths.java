// The backend stand-in's answer paths: a topic's replies and their comments with unread counts, image upload, reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Each topic in Store.answers keeps its "replies" (oldest first; a comment has the parentId of its reply) and "read" (user id -> last reply id seen). */
final class AnswerPaths {

    private AnswerPaths() {
    }

    static void register(Backend b) {
        Store s = b.store;
        List<JsonObject> reports = new ArrayList<>();
        int[] nextId = {1000};
        for (JsonObject t : s.answers) {
            if (!t.has("replies")) t.add("replies", new JsonArray());
            for (JsonElement e : t.getAsJsonArray("replies")) {
                JsonObject r = e.getAsJsonObject();
                r.add("answerId", t.get("id"));
                if (!r.has("parentId")) r.addProperty("parentId", "");
                r.addProperty("headerImage", s.base + "img/avatar-" + r.get("userId").getAsString() + ".png");
            }
            t.add("read", new JsonObject());
        }

        b.on("api/v1/answer/activityParentAnswerData", c -> {
            Store.User me = c.user();
            JsonObject t = topic(s, c.num("id", 0));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : newestFirst(t)) {
                if (!r.get("parentId").getAsString().isEmpty()) continue;
                JsonObject row = shown(s, r);
                row.addProperty("childCounts", children(t, r.get("id").getAsString()).size());
                list.add(row);
            }
            JsonArray all = t.getAsJsonArray("replies");
            if (all.size() > 0) t.getAsJsonObject("read").add(me.id, all.get(all.size() - 1).getAsJsonObject().get("id"));
            return page(list, c);
        });

        b.on("api/v1/answer/activityChildAnswerData", c -> {
            c.user();
            JsonObject parent = find(s, c.str("parentId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : children(topicOf(s, parent), parent.get("id").getAsString())) list.add(0, shown(s, r));
            return page(list, c);
        });

        b.on("api/v1/answer/addActivityAnswer", c -> {
            Store.User me = c.user();
            JsonObject t = topic(s, c.num("id", 0));
            if (c.str("content").isEmpty()) throw new Backend.Fail("请输入评论内容");
            String parentId = c.str("parentId"), img = c.str("imgUrl");
            JsonObject parent = parentId.isEmpty() ? null : find(s, parentId);
            if (parent != null && (topicOf(s, parent) != t || !parent.get("parentId").getAsString().isEmpty())) throw new Backend.Fail("评论不存在");
            if (!img.isEmpty() && !b.files.containsKey(img)) throw new Backend.Fail("图片不存在，请重新上传");
            JsonObject r = new JsonObject();
            r.addProperty("id", String.valueOf(nextId[0]++));
            r.addProperty("answerId", t.get("id").getAsString());
            r.addProperty("parentId", parentId);
            r.addProperty("status", "1");
            r.addProperty("userId", Integer.parseInt(me.id));
            r.addProperty("nickname", me.nickName);
            r.addProperty("headerImage", me.headerImage);
            r.addProperty("content", c.str("content"));
            if (!img.isEmpty()) r.addProperty("imgUrl", img);
            r.addProperty("commentTime", Store.format(System.currentTimeMillis()));
            int to = c.num("replyUserId", parent == null ? r.get("userId").getAsInt() : parent.get("userId").getAsInt());
            r.addProperty("replyUserId", to);
            r.addProperty("replyNickname", c.str("replyNickname").isEmpty() && parent != null ? parent.get("nickname").getAsString() : c.str("replyNickname"));
            if (parent != null) {
                // The comment quotes the reply, or when it answers someone else in the thread, their latest comment there.
                String quoted = parent.get("content").getAsString();
                for (JsonObject o : children(t, parentId)) if (to != parent.get("userId").getAsInt() && o.get("userId").getAsInt() == to) quoted = o.get("content").getAsString();
                r.addProperty("replyContent", quoted);
            }
            t.getAsJsonArray("replies").add(r);
            c.msg = "评论成功";
            return r;
        });

        b.on("api/v1/answer/deleteActivityAnswer", c -> {
            Store.User me = c.user();
            JsonObject r = find(s, c.str("answerId"));
            if (!r.get("userId").getAsString().equals(me.id)) throw new Backend.Fail(403, "只能删除自己的评论");
            String id = r.get("id").getAsString();
            JsonArray replies = topicOf(s, r).getAsJsonArray("replies");
            for (int i = replies.size() - 1; i >= 0; i--) {
                JsonObject o = replies.get(i).getAsJsonObject();
                if (o.get("id").getAsString().equals(id) || o.get("parentId").getAsString().equals(id)) replies.remove(i);
            }
            c.msg = "删除成功";
            return null;
        });

        b.on("ajax/file/images/upload", c -> {
            c.user();
            // One multipart part named "file": the bytes between its header block and the next boundary.
            String text = new String(c.raw, StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("name=\"file\"; filename=\"[^\"]*?(\\.\\w+)?\"").matcher(text);
            int nl = text.indexOf("\r\n");
            if (nl < 0 || !m.find()) throw new Backend.Fail("请选择图片");
            int start = text.indexOf("\r\n\r\n", m.end()) + 4, end = text.indexOf("\r\n" + text.substring(0, nl), start);
            if (start < 4 || end <= start) throw new Backend.Fail("图片为空");
            String path = "img/upload/" + UUID.randomUUID().toString().replace("-", "") + (m.group(1) == null ? "" : m.group(1));
            b.files.put(path, Arrays.copyOfRange(c.raw, start, end));
            JsonObject r = new JsonObject();
            r.addProperty("filePath", path);
            r.addProperty("domain", s.base);
            return r;
        });

        b.on("api/v1/report/addReport", c -> {
            Store.User me = c.user();
            boolean known = false;
            for (JsonElement e : s.reportTypes) known |= e.getAsJsonObject().get("id").getAsString().equals(c.str("reportTypeId"));
            if (!known) throw new Backend.Fail("请选择举报类型");
            JsonObject r = new JsonObject();
            r.addProperty("userId", me.id);
            r.addProperty("reportTypeId", c.str("reportTypeId"));
            r.addProperty("content", c.str("content"));
            reports.add(r);
            c.msg = "举报成功，我们会尽快核实处理";
            return null;
        });
    }

    /** A topic as "my topics" lists it: its activity, its latest reply, its reply count and my unread count. */
    static JsonObject row(Store s, JsonObject t, Store.User me) {
        JsonObject activity = s.activity(t.get("activityId").getAsString()), row = t.deepCopy();
        JsonArray replies = (JsonArray) row.remove("replies");
        JsonElement read = ((JsonObject) row.remove("read")).get(me.id);
        JsonObject last = replies.size() == 0 ? null : replies.get(replies.size() - 1).getAsJsonObject();
        int count = 0, unread = 0;
        for (JsonElement e : replies) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("parentId").getAsString().isEmpty()) count++;
            if (!r.get("userId").getAsString().equals(me.id) && (read == null || r.get("id").getAsInt() > read.getAsInt())) unread++;
        }
        row.add("activityTitle", activity.get("title"));
        row.add("cover", activity.get("cover"));
        row.addProperty("nickname", last == null ? "" : last.get("nickname").getAsString());
        row.addProperty("content", last == null ? "" : last.get("content").getAsString());
        row.add("commentTime", last == null ? t.get("publishTime") : last.get("commentTime"));
        row.addProperty("replyCount", count);
        row.addProperty("remindCount", unread);
        return row;
    }

    private static JsonObject topic(Store s, int id) {
        for (JsonObject t : s.answers) if (t.get("id").getAsInt() == id) return t;
        throw new Backend.Fail("话题不存在");
    }

    private static JsonObject topicOf(Store s, JsonObject reply) {
        return topic(s, reply.get("answerId").getAsInt());
    }

    private static JsonObject find(Store s, String id) {
        for (JsonObject t : s.answers)
            for (JsonElement e : t.getAsJsonArray("replies")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new Backend.Fail("评论不存在");
    }

    private static List<JsonObject> newestFirst(JsonObject t) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("replies")) list.add(0, e.getAsJsonObject());
        return list;
    }

    /** The comments under a reply, oldest first. */
    private static List<JsonObject> children(JsonObject t, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("replies")) if (e.getAsJsonObject().get("parentId").getAsString().equals(parentId)) list.add(e.getAsJsonObject());
        return list;
    }

    /** A reply as the app shows it: its stored image path made a full URL on this server. */
    private static JsonObject shown(Store s, JsonObject r) {
        JsonObject o = r.deepCopy();
        if (o.has("imgUrl")) o.addProperty("imgUrl", s.base + o.get("imgUrl").getAsString());
        return o;
    }

    private static JsonObject page(List<JsonObject> all, Backend.Call c) {
        int size = Math.max(1, c.num("pageSize", 20)), num = Math.max(1, c.num("pageNum", 1));
        JsonObject r = new JsonObject();
        r.addProperty("total", all.size());
        r.addProperty("pages", (all.size() + size - 1) / size);
        r.add("list", Backend.GSON.toJsonTree(all.subList(Math.min(all.size(), (num - 1) * size), Math.min(all.size(), num * size))));
        return r;
    }
}
