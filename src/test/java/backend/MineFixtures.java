package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/** Personal-centre test data put straight into the stand-in's state. */
public final class MineFixtures {

    private MineFixtures() {
    }

    /**
     * A fresh user with a copy of the demo user's profile, bookings, follows and personal-centre rows, so a test can
     * change them; returns the user's phone (password 123456).
     */
    public static String copyOfDemo(Backend b) {
        Store s = b.store;
        synchronized (s) {
            Store.User demo = s.userById("10001");
            Store.User u = s.addUser("86", String.format("171%08d", s.users.size()), "123456", demo.nickName + s.users.size(), "");
            u.booked.addAll(demo.booked);
            s.profiles.put(u.id, s.profiles.get(demo.id));
            s.follows.put(u.id, new LinkedHashSet<>(s.follows.getOrDefault(demo.id, Collections.emptySet())));
            for (List<JsonObject> rows : Arrays.asList(s.certificates, s.collections, s.history, s.recommendations, s.coupons, s.deposits, s.notices)) {
                for (JsonObject r : new ArrayList<>(rows)) {
                    if (!r.get("userId").getAsString().equals(demo.id)) continue;
                    JsonObject copy = r.deepCopy();
                    copy.addProperty("userId", u.id);
                    rows.add(copy);
                }
            }
            return u.mobilePhone;
        }
    }

    /** Publishes a release of the app as its operator would; its package is served under pkg/. Returns the package. */
    public static byte[] publish(Backend b, int version, String versionName, boolean forced) {
        byte[] pack = ("Welnenix " + versionName + " (" + version + ") for Android\n").getBytes(StandardCharsets.UTF_8);
        String path = "pkg/welnenix-" + versionName + ".apk";
        b.files.put(path, pack);
        synchronized (b.store) {
            JsonObject r = b.store.latestVersion;
            r.addProperty("version", String.valueOf(version));
            r.addProperty("versionName", versionName);
            r.addProperty("upgradeContent", "Welnenix " + versionName + " 更新内容");
            r.addProperty("packUrl", b.url() + path);
            r.addProperty("packSize", String.valueOf(pack.length));
            r.addProperty("forceUpgrade", forced ? "1" : "0");
        }
        return pack;
    }

    /** Forgets the session token on the server, so each request made with it is refused. */
    public static void expire(Backend b, String token) {
        synchronized (b.store) {
            b.store.tokens.remove(token);
        }
    }

    /** Takes a release's package off the server, so its download fails. */
    public static void losePackage(Backend b, String versionName) {
        b.files.remove("pkg/welnenix-" + versionName + ".apk");
    }
}
