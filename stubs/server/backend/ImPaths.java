// The backend stand-in's IM contact paths: user info and search, friends and friend requests, follows, blacklist, group members.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** A user's "userName" (the U号 the app shows and searches by) is their nickname. Friendship is kept on both sides. */
final class ImPaths {

    private ImPaths() {
    }

    static void register(Backend b) {
        Store s = b.store;
        for (JsonElement e : s.im.getAsJsonArray("users")) {
            Store.User u = Backend.GSON.fromJson(e, Store.User.class);
            u.salt = UUID.randomUUID().toString().replace("-", "");
            s.users.add(u);
        }
        for (Map.Entry<String, JsonElement> e : s.im.getAsJsonObject("friends").entrySet()) {
            for (JsonElement f : e.getValue().getAsJsonArray()) befriend(s, e.getKey(), f.getAsString());
        }
        for (Map.Entry<String, JsonElement> e : s.im.getAsJsonObject("follows").entrySet()) {
            for (JsonElement f : e.getValue().getAsJsonArray()) of(s.follows, e.getKey()).add(f.getAsString());
        }

        b.on("api/v1/account/getAccountBaseInfo", c -> {
            c.user();
            return info(user(s, c.str("userId")));
        });

        b.on("api/v1/account/getAccountBaseInfoByUserNameOrMobilePhone", c -> {
            c.user();
            String label = c.str("label");
            for (Store.User u : s.users) {
                if (!label.isEmpty() && (label.equals(u.mobilePhone) || label.equals(u.nickName))) {
                    JsonObject r = info(u);
                    r.addProperty("email", "");
                    return r;
                }
            }
            throw new Backend.Fail("没有找到该用户");
        });

        b.on("api/v1/friend/findFriendList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : of(s.friends, c.user().id)) {
                JsonObject row = person(s, id);
                row.addProperty("remarksName", "");
                list.add(row);
            }
            return wrap("friend", list);
        });

        b.on("api/v1/friend/applyFriendRequest", c -> {
            Store.User me = c.user(), to = user(s, c.str("receiveApplyUserId"));
            if (to == me) throw new Backend.Fail("不能添加自己为好友");
            if (of(s.friends, me.id).contains(to.id)) throw new Backend.Fail("对方已经是你的好友");
            s.friendRequests.computeIfAbsent(to.id, k -> new HashMap<>()).put(me.id, c.str("applyMsg"));
            c.msg = "好友申请已发送";
            return null;
        });

        b.on("api/v1/friend/acceptFriendRequest", c -> {
            Store.User me = c.user();
            Map<String, String> asked = s.friendRequests.getOrDefault(me.id, new HashMap<>());
            if (asked.remove(c.str("applyUserId")) == null) throw new Backend.Fail("没有该好友申请");
            befriend(s, me.id, c.str("applyUserId"));
            c.msg = "已添加好友";
            return null;
        });

        b.on("api/v1/friend/deleteFriend", c -> {
            Store.User me = c.user();
            String id = c.str("friendId");
            if (!of(s.friends, me.id).remove(id)) throw new Backend.Fail("对方不是你的好友");
            of(s.friends, id).remove(me.id);
            c.msg = "已删除好友";
            return null;
        });

        b.on("api/v1/follow/findFollowList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : of(s.follows, c.user().id)) list.add(person(s, id));
            return wrap("follow", list);
        });

        b.on("api/v1/blacklist/findBlackList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : of(s.blacklists, c.user().id)) list.add(person(s, id));
            return wrap("blacklist", list);
        });

        b.on("api/v1/blacklist/addBlacklist", c -> {
            Store.User me = c.user(), u = user(s, c.str("blackId"));
            if (u == me) throw new Backend.Fail("不能把自己加入黑名单");
            of(s.blacklists, me.id).add(u.id);
            c.msg = "已加入黑名单";
            return null;
        });

        b.on("api/v1/blacklist/removeBlacklist", c -> {
            if (!of(s.blacklists, c.user().id).remove(c.str("blackId"))) throw new Backend.Fail("对方不在黑名单中");
            c.msg = "已移出黑名单";
            return null;
        });

        b.on("api/v1/group/findMembersByGroupId", c -> {
            Store.User me = c.user();
            for (JsonObject g : s.groups) {
                if (!g.get("id").getAsString().equals(c.str("groupId"))) continue;
                if (!g.getAsJsonArray("members").contains(new JsonPrimitive(me.id))) throw new Backend.Fail("你不在该群中");
                List<JsonObject> members = new ArrayList<>();
                for (JsonElement id : g.getAsJsonArray("members")) {
                    Store.User u = user(s, id.getAsString());
                    JsonObject m = new JsonObject();
                    m.addProperty("userId", u.id);
                    m.addProperty("groupNick", u.nickName);
                    m.addProperty("headerImage", u.headerImage);
                    members.add(m);
                }
                return members;
            }
            throw new Backend.Fail("群不存在");
        });
    }

    private static Store.User user(Store s, String id) {
        Store.User u = s.userById(id);
        if (u == null) throw new Backend.Fail("用户不存在");
        return u;
    }

    private static Set<String> of(Map<String, Set<String>> byUser, String id) {
        return byUser.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    private static void befriend(Store s, String a, String b) {
        of(s.friends, a).add(b);
        of(s.friends, b).add(a);
    }

    /** The UserInfoResponse / SearchContactResponse fields. */
    private static JsonObject info(Store.User u) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", u.id);
        r.addProperty("userName", u.nickName);
        r.addProperty("nickname", u.nickName);
        r.addProperty("headerImage", u.headerImage);
        return r;
    }

    /** A row of the friend, follow and blacklist lists. */
    private static JsonObject person(Store s, String id) {
        Store.User u = user(s, id);
        JsonObject r = new JsonObject();
        r.addProperty("id", u.id);
        r.addProperty("nickName", u.nickName);
        r.addProperty("headerImage", u.headerImage);
        return r;
    }

    /** {key: {list: rows}}, as the list responses read. */
    private static JsonObject wrap(String key, List<JsonObject> rows) {
        JsonObject list = new JsonObject();
        list.add("list", Backend.GSON.toJsonTree(rows));
        JsonObject r = new JsonObject();
        r.add(key, list);
        return r;
    }
}
