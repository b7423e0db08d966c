package backend;

import com.google.gson.JsonObject;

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
}
