// The backend stand-in's in-memory state: users, tokens and SMS codes, and the catalogue loaded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Store {

    static class User {
        String id, areaCode, mobilePhone, password, nickName, headerImage, salt, referrer;
        Set<String> booked = new LinkedHashSet<>();

        /** The UserInfoEntity the app keeps after login. */
        JsonObject info(String token) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("nickName", nickName);
            o.addProperty("headerImage", headerImage);
            o.addProperty("mobilePhone", mobilePhone);
            o.addProperty("salt", salt);
            o.addProperty("token", token);
            return o;
        }
    }

    static final String TIME = "yyyy-MM-dd HH:mm";
    final String base;
    final List<User> users = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();      // token -> user id
    final Map<String, String> codes = new HashMap<>();       // area:phone:purpose -> code
    final Map<String, String> lastCode = new HashMap<>();    // phone -> last code sent
    final Map<String, String> resetTickets = new HashMap<>(); // ticket -> user id
    final List<JsonObject> adverts = new ArrayList<>(), activities = new ArrayList<>(), answers = new ArrayList<>(), groups = new ArrayList<>();
    final JsonArray reportTypes;
    final JsonObject latestVersion, pages;
    // My account (AccountPaths): accounts by user id, made from the seed's accounts; the banks that a card may be opened at
    final Map<String, AccountPaths.Account> accounts = new HashMap<>();
    final JsonObject accountSeed;
    final JsonArray banks;
    int nextAccountRecord = 1;
    // Personal-centre state (MinePaths), seeded from seed.json's "mine": profiles by user id, more follows (the IM
    // block's), and rows naming their user: certificates, collections, history, recommendations, coupons,
    // invitation deposits, notices.
    final Map<String, JsonObject> profiles = new HashMap<>();
    final List<JsonObject> certificates = new ArrayList<>(), collections = new ArrayList<>(), history = new ArrayList<>(),
            recommendations = new ArrayList<>(), coupons = new ArrayList<>(), deposits = new ArrayList<>(), notices = new ArrayList<>();
    // The course catalogue: type, term, grade and course rows, each naming its parent in activityTheir; a course names its activities.
    final List<JsonObject> activityTypes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    // IM (ImPaths): friends, follows and blacklists as user id -> user ids, friend requests as
    // receiver id -> (applicant id -> message); seed.json's "im" adds people and the first of these.
    final Map<String, Set<String>> friends = new HashMap<>(), follows = new HashMap<>(), blacklists = new HashMap<>();
    final Map<String, Map<String, String>> friendRequests = new HashMap<>();
    final JsonObject im;
    // Course detail (DetailPaths): by activity id its detail seed, its comments and replies, its scores (user id -> stars);
    // collections, views (history) and friends are the blocks' above.
    final Map<String, JsonObject> details = new HashMap<>();
    final List<JsonObject> activityComments = new ArrayList<>();
    final Map<String, Map<String, Integer>> scores = new HashMap<>();
    // Playing (PlayPaths): by recorded activity id, the video id of its lesson 1; lesson k's is k - 1 after it.
    final JsonObject videos;
    // Orders (OrderPaths): every user's orders, oldest first, each naming its user.
    final List<JsonObject> orders = new ArrayList<>();

    Store(String base) {
        this.base = base;
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseString(new String(Backend.readAll(in), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = Backend.GSON.fromJson(e, User.class);
            u.salt = UUID.randomUUID().toString().replace("-", "");
            users.add(u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.id) + 1);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            long start = now + (long) (a.remove("startInHours").getAsDouble() * 3600_000L);
            long end = start + (long) (a.remove("hours").getAsDouble() * 3600_000L);
            a.addProperty("viewStartTime", format(start));
            a.addProperty("viewEndTime", format(end));
            a.addProperty("appointmentEndTime", format(start));
            a.addProperty("end", format(start));
            a.addProperty("finishTime", format(end));
            activities.add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("adverts")) adverts.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("answers")) answers.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("groups")) groups.add(e.getAsJsonObject());
        reportTypes = seed.getAsJsonArray("reportTypes");
        latestVersion = seed.getAsJsonObject("latestVersion");
        pages = seed.getAsJsonObject("pages");
        accountSeed = seed.getAsJsonObject("accounts");
        banks = seed.getAsJsonArray("banks");
        MinePaths.load(this, seed.getAsJsonObject("mine"));
        im = seed.getAsJsonObject("im");
        for (JsonElement e : seed.getAsJsonArray("activityTypes")) activityTypes.add(e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("activityDetails").entrySet()) details.put(e.getKey(), e.getValue().getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("activityComments")) activityComments.add(e.getAsJsonObject());
        videos = seed.getAsJsonObject("videos");
        for (JsonElement e : seed.getAsJsonArray("classmates")) {
            User seeded = Backend.GSON.fromJson(e, User.class), u = userById(seeded.id); // or an invitee of the "mine" block
            if (u != null) {
                u.booked.addAll(seeded.booked);
            } else {
                u = seeded;
                u.areaCode = "86";
                u.mobilePhone = "139000" + u.id;
                u.password = u.salt = UUID.randomUUID().toString().replace("-", "");
                u.headerImage = base + "img/avatar-" + u.id + ".png";
                users.add(u);
            }
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.id) + 1);
        }
    }

    static String area(String areaNumber) {
        String a = areaNumber.replace("+", "").trim();
        return a.isEmpty() ? "86" : a;
    }

    User user(String areaNumber, String phone) {
        for (User u : users) if (u.areaCode.equals(area(areaNumber)) && u.mobilePhone.equals(phone)) return u;
        return null;
    }

    User userById(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    User userByToken(String token) {
        return token == null ? null : userById(tokens.get(token.replaceFirst("^Bearer ", "").trim()));
    }

    User addUser(String areaNumber, String phone, String password, String nickName, String referrer) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.areaCode = area(areaNumber);
        u.mobilePhone = phone;
        u.password = password;
        u.nickName = nickName.isEmpty() ? phone : nickName;
        u.headerImage = base + "img/avatar-" + u.id + ".png";
        u.salt = UUID.randomUUID().toString().replace("-", "");
        u.referrer = referrer;
        users.add(u);
        return u;
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** Stands in for the SMS gateway: keeps the code and prints it. */
    void sendCode(String areaNumber, String phone, String purpose) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        codes.put(area(areaNumber) + ":" + phone + ":" + purpose, code);
        lastCode.put(phone, code);
        System.out.println("[backend] SMS to +" + area(areaNumber) + " " + phone + " (" + purpose + "): " + code);
    }

    /** Uses up a code sent for this purpose, or refuses. */
    void useCode(String areaNumber, String phone, String purpose, String code) {
        String key = area(areaNumber) + ":" + phone + ":" + purpose;
        if (code.isEmpty() || !code.equals(codes.get(key))) throw new Backend.Fail("验证码错误或已失效");
        codes.remove(key);
    }

    JsonObject activity(String id) {
        for (JsonObject a : activities) if (a.get("id").getAsString().equals(id)) return a;
        return null;
    }

    /** An activity as the app's cards read it, with its times counted from now. */
    JsonObject card(JsonObject a) {
        JsonObject c = a.deepCopy();
        long now = System.currentTimeMillis();
        long start = millis(a.get("viewStartTime").getAsString()), end = millis(a.get("viewEndTime").getAsString());
        c.addProperty("activityDetailsId", detailsId(a));
        c.addProperty("remainTime", Math.max(0, start - now));
        c.addProperty("expireTime", Math.max(0, end - now));
        boolean live = a.get("playTypeId").getAsInt() == 1;
        c.addProperty("status", now < start ? "not_started" : now >= end ? "over" : live ? "live_broadcasting" : "on_going");
        return c;
    }

    /** The id of the activity's current lesson (its num-th). */
    static String detailsId(JsonObject a) {
        return a.get("id").getAsString() + "-" + a.get("num").getAsString();
    }

    static String format(long millis) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(millis);
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
