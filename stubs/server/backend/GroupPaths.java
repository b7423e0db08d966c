// The backend stand-in's IM group paths: a group by its IM (Easemob) id, and creating a group from uploaded art.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Groups live in Store.groups (seeded from seed.json's "groups"); a group's "members" names who is in it. */
final class GroupPaths {

    private GroupPaths() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("api/v1/group/findGroupByEasemobGroupId", c -> {
            c.user();
            for (JsonObject g : s.groups) {
                if (g.get("easemobGroupId").getAsString().equals(c.str("easemobGroupId"))) return withoutMembers(g);
            }
            throw new Backend.Fail("群不存在");
        });

        // A general group ("2") run by its creator, with the creator and the picked users as members.
        b.on("api/v1/group/createGroup", c -> {
            Store.User me = c.user();
            String name = c.str("groupName"), icon = c.str("icon");
            if (name.isEmpty()) throw new Backend.Fail("请输入群名称");
            if (!b.files.containsKey(icon)) throw new Backend.Fail("群头像不存在，请重新上传");
            JsonArray members = new JsonArray();
            members.add(me.id);
            JsonElement picked = c.body.get("members");
            for (JsonElement e : picked != null && picked.isJsonArray() ? picked.getAsJsonArray() : new JsonArray()) {
                if (s.userById(e.getAsString()) == null) throw new Backend.Fail("用户不存在");
                if (!members.contains(new JsonPrimitive(e.getAsString()))) members.add(e.getAsString());
            }
            if (members.size() < 2) throw new Backend.Fail("请选择群成员");
            if (members.size() > c.num("maxUsers", 500)) throw new Backend.Fail("群成员超过上限");
            String id = "g" + (s.groups.size() + 1);
            JsonObject g = new JsonObject();
            g.addProperty("id", id);
            g.addProperty("name", name);
            g.addProperty("icon", s.base + icon);
            g.addProperty("easemobGroupId", "em-" + id);
            g.addProperty("adminId", me.id);
            g.addProperty("type", "2");
            g.addProperty("activityId", "");
            g.addProperty("permissionType", "1");
            g.add("members", members);
            s.groups.add(g);
            c.msg = "创建成功";
            return withoutMembers(g);
        });
    }

    /** The GroupInfoResponse / CreateGroupResponse fields. */
    private static JsonObject withoutMembers(JsonObject g) {
        JsonObject r = g.deepCopy();
        r.remove("members");
        return r;
    }
}
