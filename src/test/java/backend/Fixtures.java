package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

/** Test data put straight into the stand-in's state, where the seed is too small for a job. */
public final class Fixtures {

    private Fixtures() {
    }

    /** A fresh user who booked n new listed activities (ranked below the seed's); returns the user as the app keeps it after login. */
    public static JsonObject userWithBookings(Backend b, int n) {
        Store s = b.store;
        synchronized (s) {
            Store.User u = s.addUser("86", String.format("170%08d", s.users.size()), "pass1234", "", "");
            for (int i = 1; i <= n; i++) {
                JsonObject a = s.activity("a5").deepCopy();
                a.addProperty("id", "f" + u.id + "-" + i);
                a.addProperty("title", "一对一辅导 " + i);
                a.addProperty("score", "1.0");
                a.addProperty("appointmentNumber", 0);
                a.addProperty("create_date", "2000-01-01 00:00:00");
                s.activities.add(a);
                u.booked.add(a.get("id").getAsString());
            }
            return u.info(s.newToken(u));
        }
    }

    /** A fresh user whose account holds the balance, the real-name and bound-phone flags and n bank cards (n at most 2), no pay password. */
    public static JsonObject accountUser(Backend b, String balance, boolean realName, boolean phoneBound, int cards) {
        Store s = b.store;
        synchronized (s) {
            Store.User u = s.addUser("86", String.format("171%08d", s.users.size()), "pass1234", "", "");
            AccountPaths.Account a = AccountPaths.account(s, u);
            a.available = new BigDecimal(balance);
            a.realName = realName;
            a.boundPhone = phoneBound ? u.mobilePhone : null;
            String[] numbers = {"6217001234567890122", "6228480011223344554"};
            for (int i = 0; i < cards; i++) {
                JsonObject card = new JsonObject();
                card.addProperty("id", "c" + s.nextAccountRecord++);
                card.addProperty("bankId", "b" + (i + 2));
                card.addProperty("cardType", "DEBIT");
                card.addProperty("cardNumber", numbers[i]);
                card.addProperty("cardOwner", u.nickName);
                card.addProperty("bankBranch", "");
                a.cards.add(card);
            }
            return u.info(s.newToken(u));
        }
    }

    /** Makes the server list these report types; returns the ones it listed before. */
    public static JsonArray reportTypes(Backend b, JsonArray types) {
        synchronized (b.store) {
            JsonArray before = b.store.reportTypes.deepCopy();
            while (b.store.reportTypes.size() > 0) b.store.reportTypes.remove(0);
            b.store.reportTypes.addAll(types);
            return before;
        }
    }

    /** A fresh user with the demo user's seeded account, its one withdrawal copied up to n. */
    public static JsonObject userWithWithdrawals(Backend b, int n) {
        JsonObject info = userWithDemoAccount(b);
        Store s = b.store;
        synchronized (s) {
            List<JsonObject> rows = s.accounts.get(info.get("id").getAsString()).withdrawals;
            while (rows.size() < n) {
                JsonObject copy = rows.get(0).deepCopy();
                copy.addProperty("id", "w" + s.nextAccountRecord++);
                rows.add(copy);
            }
        }
        return info;
    }

    /** A fresh user with a copy of the demo user's seeded account: its balance, card and trade records. */
    public static JsonObject userWithDemoAccount(Backend b) {
        Store s = b.store;
        synchronized (s) {
            Store.User u = s.addUser("86", String.format("171%08d", s.users.size()), "pass1234", "", "");
            s.accounts.put(u.id, Backend.GSON.fromJson(s.accountSeed.get("10001"), AccountPaths.Account.class));
            return u.info(s.newToken(u));
        }
    }

    /** Gives the user an unused coupon of this amount for spends from minSpend, valid for 30 days from now. */
    public static void coupon(Backend b, JsonObject user, String amount, String minSpend) {
        synchronized (b.store) {
            JsonObject cp = new JsonObject();
            cp.addProperty("id", "cp-" + b.store.coupons.size());
            cp.add("userId", user.get("id"));
            cp.addProperty("title", "满" + minSpend + "减" + amount);
            cp.addProperty("amount", amount);
            cp.addProperty("minSpend", minSpend);
            cp.addProperty("time", System.currentTimeMillis());
            cp.addProperty("days", 30);
            cp.addProperty("used", false);
            b.store.coupons.add(cp);
        }
    }
}
