/*
 * Drives the login, register and password-reset screens end to end under Robolectric by typing
 * into real views, tapping buttons and reading toasts, while the backend that Host.backend()
 * returns answers the app's HTTP calls. Static helpers open a screen, fill fields and tap. newCode
 * learns the SMS code a tap caused by watching the backend's last code for a phone. loggedIn sends
 * a token check through the app's own Retrofit client, so its answer shows whether that client now
 * carries a login. register runs both register steps with a number built from the clock, which
 * keeps it apart from the existing account PHONE.
 */
package com.welnenix.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnenix.component.broadcast.LocalBroadCastManager;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.net.RetrofitServiceManager;
import com.welnenix.host.Host;
import com.welnenix.login.ui.activity.AdWebViewActivity;
import com.welnenix.login.ui.activity.CountryActivity;
import com.welnenix.login.ui.activity.LoginActivity;
import com.welnenix.login.ui.activity.RegistActivity;
import com.welnenix.login.ui.activity.RegistEditActivity;
import com.welnenix.login.ui.activity.ResetPwdActivity;
import com.welnenix.uikit.widget.WrapperWebViewActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

import backend.Backend;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import static com.welnenix.host.Host.toast;
import static com.welnenix.host.Host.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login jobs driven through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * PHONE with PWD is an account the backend already accepts, since passwordLogin(PHONE, PWD) is
     * expected to succeed in several tests. BAD_CODE is typed wherever a verification code must be
     * refused.
     */
    static final String PHONE = "13800000000", PWD = "123456", BAD_CODE = "000000x";
    /**
     * Fetched again before each test. Tests read SMS codes from it, and url() from it to build the
     * expected agreement link.
     */
    Backend backend;

    /** A request through the app's own HTTP client that the stand-in answers true only for a logged-in caller. */
    interface Probe {
        /**
         * The request body is always empty, so any login state in the answer can only come from
         * what the app's client sends.
         */
        @POST("security/checkToken")
        Call<JsonObject> checkToken(@Body Map<String, String> body);
    }

    /**
     * Runs before every test so the backend is in place before any screen is opened.
     */
    @Before
    public void setUp() {
        backend = Host.backend();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and can be
     * found by id.
     */
    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * The id must name an EditText in the activity; any other view fails the cast.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Runs the action and returns the new SMS code the stand-in sent to this phone. */
    String newCode(String phone, Runnable action) {
        // Reading the old code first lets the wait tell a new send from an earlier one. A phone
        // with no code yet reads as null, which Objects.equals handles. If the backend sent the
        // same code twice in a row, the wait would never end and the assertion would fail.
        String old = backend.lastCode(phone);
        action.run();
        assertTrue(Host.idleUntil(() -> !Objects.equals(old, backend.lastCode(phone))));
        return backend.lastCode(phone);
    }

    /**
     * Retrofit's body() is null for a non-success reply, so that case throws rather than returning
     * false; a missing result field throws as well.
     */
    static boolean loggedIn() throws Exception {
        Probe probe = RetrofitServiceManager.Companion.getInstance().create(Probe.class);
        return probe.checkToken(Collections.emptyMap()).execute().body().get("result").getAsBoolean();
    }

    /**
     * Reads from the application's resources, so the expected messages match the locale the test
     * runs in.
     */
    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Switches to code login by clicking the indicator entry whose text equals the code-login
     * string, then checks that the verify row shows before typing. An empty phone is allowed, as
     * loginErrors uses.
     */
    static LoginActivity smsLoginScreen(String phone) {
        LoginActivity a = open(LoginActivity.class);
        withText(a.findViewById(R.id.indicator_login_type), str(R.string.login_type_code)).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_verify).getVisibility());
        type(a, R.id.et_input_account, phone);
        return a;
    }

    /** Logs in with a password; returns null on success or the toast shown. */
    static String passwordLogin(String phone, String pwd) {
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.et_input_account, phone);
        type(a, R.id.et_input_pwd, pwd);
        // Reset before the tap so both the wait and the returned text see only toasts from this
        // attempt.
        ShadowToast.reset();
        tap(a, R.id.tv_login);
        // A finishing screen counts as success and any toast counts as failure. The wait's result
        // is not asserted, so if neither happens the latest toast text, possibly null, is
        // returned.
        Host.idleUntil(() -> a.isFinishing() || ShadowToast.shownToastCount() > 0);
        return a.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    /** Both register steps with a fresh phone; returns the phone. */
    String register(String pwd, String nickName) {
        // The number varies with the clock. For example, a nanoTime ending in 4512345678 gives
        // 4512345678 % 100000000 = 12345678, so the phone is 13912345678.
        String phone = String.valueOf(13900000000L + System.nanoTime() % 100_000_000L);
        RegistActivity r = open(RegistActivity.class);
        type(r, R.id.et_input_account, phone);
        // newCode watches this phone, so the tap must ask for a code for the number just typed.
        String code = newCode(phone, () -> tap(r, R.id.btn_get_verifycode));
        type(r, R.id.et_pwd, pwd);
        type(r, R.id.et_input_code, code);
        // The agreement box is ticked just before next; registErrors shows that next refuses while
        // it is unticked.
        tap(r, R.id.iv_check_agreement);
        tap(r, R.id.tv_regist_next);
        // Host.next() returns the screen the tap started, which must be the second register step.
        Activity edit = Host.next();
        assertTrue(edit instanceof RegistEditActivity);
        type(edit, R.id.et_input_nickname, nickName);
        // The existing account's phone goes into the invite field.
        type(edit, R.id.et_input_invite, PHONE);
        assertEquals(str(R.string.regist_regist_success), toast(() -> tap(edit, R.id.tv_regist_commit)));
        // Both steps closing shows that the commit ends the whole register flow.
        assertTrue(edit.isFinishing() && r.isFinishing());
        return phone;
    }

    /** Opens CountryActivity from the screen, searches, picks the first row and delivers the result back. */
    static Activity pickCountry(Class<? extends Activity> screen, String search, String code) throws Exception {
        Activity caller = open(screen);
        tap(caller, R.id.tv_area_code);
        // The area-code tap must start CountryActivity for a result with request code 1001. The
        // test starts that intent itself, then later hands the result back by hand.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        CountryActivity country = (CountryActivity) Host.start(started.intent);
        ListView list = country.findViewById(R.id.country_list);
        // Counts the entries in the bundled country_code.json, so the unfiltered list is checked
        // against the asset itself. The \A delimiter makes Scanner return the whole file as one
        // token.
        int all = new JSONArray(new Scanner(country.getAssets().open("country_code.json"), "UTF-8").useDelimiter("\\A").next()).length();
        assertEquals(all, list.getCount());
        type(country, R.id.et_country_code, search);
        // The search text must narrow the list to exactly one row, so each caller passes a name
        // that matches a single country.
        assertEquals(1, list.getCount());
        // Builds position 0's row from the adapter to read the code shown after filtering.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("+" + code, ((TextView) row.findViewById(R.id.tv_country_code)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertTrue(country.isFinishing());
        // Delivers CountryActivity's result code and intent back to the caller; receiving them is
        // what updates the caller's area-code label checked next.
        shadowOf(caller).receiveResult(started.intent, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertEquals("+" + code, ((TextView) caller.findViewById(R.id.tv_area_code)).getText().toString());
        // Each caller's later request goes out with the picked code and the known PHONE.
        type(caller, R.id.et_input_account, PHONE);
        return caller;
    }

    @Test
    public void passwordLoginStoresTheUserAndLaterRequestsCarryTheToken() throws Exception {
        // Checked first, so the true at the end can only come from this test's login.
        assertFalse(loggedIn());
        // A wrong password must give the backend's error toast and leave the screen open.
        assertEquals("账号或密码错误", passwordLogin(PHONE, "wrong"));
        List<String> heard = new ArrayList<>();
        // Registered after the failed attempt, so heard collects only the broadcast from the
        // successful login.
        LocalBroadCastManager.Companion.getInstance(RuntimeEnvironment.getApplication())
                .registerBroadcastReceiver("login_success", new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        heard.add(intent.getAction());
                    }
                });

        assertEquals(null, passwordLogin(PHONE, PWD));

        // Waits for the broadcast before checking the stored user, since the login is only known
        // to have finished once it arrives.
        assertTrue(Host.idleUntil(() -> !heard.isEmpty()));
        assertFalse(UserPreferences.isTokenEmpty());
        // The token stored on its own and the token inside the stored user must be the same.
        assertEquals(UserPreferences.getToken(), UserPreferences.getUserInfo().getToken());
        assertEquals(PHONE, UserPreferences.getAccount());
        // The same probe that answered false at the start now answers true.
        assertTrue(loggedIn());
    }

    @Test
    public void smsLoginWithTheCodeTheStandInSent() throws Exception {
        LoginActivity a = smsLoginScreen(PHONE);
        // The code is only known after the tap, so it is read back from the backend.
        String code = newCode(PHONE, () -> tap(a, R.id.btn_get_verifycode));
        type(a, R.id.et_input_verify, code);
        tap(a, R.id.tv_login);
        // A finishing screen is the only success signal here; a failed login leaves the screen
        // open with a toast.
        assertTrue(Host.idleUntil(a::isFinishing));
        assertEquals(PHONE, UserPreferences.getUserInfo().getMobilePhone());
        assertTrue(loggedIn());
    }

    @Test
    public void countryCodeShowsOnEachScreenAndGoesIntoItsRequests() throws Exception {
        // The demo account is registered under +86 only.
        Activity login = pickCountry(LoginActivity.class, "香港", "852");
        // Under +852 the same phone and password are refused, which shows that the picked code
        // goes into the login request.
        type(login, R.id.et_input_pwd, PWD);
        assertEquals("该账号未注册", toast(() -> tap(login, R.id.tv_login)));

        Activity regist = pickCountry(RegistActivity.class, "日本", "81");
        // A code is still sent for the existing phone under +81, since the number counts as
        // unregistered with that code.
        assertNotNull(newCode(PHONE, () -> tap(regist, R.id.btn_get_verifycode)));

        Activity reset = pickCountry(ResetPwdActivity.class, "澳门", "853");
        // Under +853 the reset is refused when the code is requested.
        assertEquals("该账号不存在", toast(() -> tap(reset, R.id.btn_get_verifycode)));
    }

    @Test
    public void registerInTwoStepsThenLogIn() {
        RegistActivity r = open(RegistActivity.class);
        // Waits until the screen has loaded its agreement URL, since the tap below opens the page
        // it holds.
        assertTrue(Host.idleUntil(() -> r.getAgreementUrl() != null));
        tap(r, R.id.tv_agreement);
        Activity web = Host.next();
        assertTrue(web instanceof AdWebViewActivity);
        // The opened page must be the backend's base url plus page/agreement.html, passed under
        // WrapperWebViewActivity.KEY_URL.
        assertEquals(backend.url() + "page/agreement.html", web.getIntent().getStringExtra(WrapperWebViewActivity.KEY_URL));

        // The number is new, so the later login succeeding proves the account was created with
        // this password.
        String phone = register("pass1234", "新同学");

        assertEquals(null, passwordLogin(phone, "pass1234"));
        // The nickname typed in step two is the one the stored user carries after login.
        assertEquals("新同学", UserPreferences.getUserInfo().getNickName());
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneWorks() {
        // An empty nickname is accepted, since register asserts the success toast.
        String phone = register("old12345", "");
        ResetPwdActivity a = open(ResetPwdActivity.class);
        type(a, R.id.et_input_account, phone);
        // The toast is asserted inside the action, so one tap checks both the sent toast and that
        // a fresh code arrived.
        String code = newCode(phone, () -> assertEquals("验证码已发送", toast(() -> tap(a, R.id.btn_get_verifycode))));
        type(a, R.id.et_input_code, code);
        type(a, R.id.et_new_pwd, "new12345");
        assertEquals("密码已重置，请重新登录", toast(() -> tap(a, R.id.tv_re_login)));
        assertTrue(a.isFinishing());

        // The old password now fails and the new one works, so the reset replaced the password.
        assertEquals("账号或密码错误", passwordLogin(phone, "old12345"));
        assertEquals(null, passwordLogin(phone, "new12345"));
    }

    @Test
    public void loginErrors() {
        LoginActivity a = open(LoginActivity.class);
        // With both fields empty the account check fires first; once an account is typed, the
        // password check fires.
        assertEquals(str(R.string.common_null_data_account), toast(() -> tap(a, R.id.tv_login)));
        type(a, R.id.et_input_account, PHONE);
        assertEquals("请输入密码", toast(() -> tap(a, R.id.tv_login)));

        LoginActivity sms = smsLoginScreen("");
        // Asking for a code with no account toasts and leaves the button enabled, so no countdown
        // has started.
        assertEquals(str(R.string.common_null_data_account), toast(() -> tap(sms, R.id.btn_get_verifycode)));
        assertTrue(sms.findViewById(R.id.btn_get_verifycode).isEnabled());
        type(sms, R.id.et_input_account, PHONE);
        assertEquals("请输入验证码", toast(() -> tap(sms, R.id.tv_login)));
        type(sms, R.id.et_input_verify, BAD_CODE);
        // BAD_CODE is refused by the backend and the screen stays open.
        assertEquals("验证码错误或已失效", toast(() -> tap(sms, R.id.tv_login)));
        assertFalse(sms.isFinishing());
    }

    @Test
    public void registErrors() {
        RegistActivity r = open(RegistActivity.class);
        // The expected toasts, in the order the screen checks its fields. Each pass taps next,
        // expects the current message, then fills the field that message is about, so the next tap
        // reaches the next check.
        String[] order = {str(R.string.regist_check_account), str(R.string.regist_check_password),
                str(R.string.regist_check_code), str(R.string.regist_check_agreement)};
        int[] fields = {R.id.et_input_account, R.id.et_pwd, R.id.et_input_code};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], toast(() -> tap(r, R.id.tv_regist_next)));
            // Pass 0 types PHONE as the account, passes 1 and 2 type BAD_CODE as both password and
            // code, and pass 3 only taps, because the agreement has no text field.
            if (i < fields.length) type(r, fields[i], i == 0 ? PHONE : BAD_CODE);
        }
        // Asking for a code for an already registered phone must send nothing: the backend's last
        // code for PHONE stays the same and the button stays enabled.
        String before = backend.lastCode(PHONE);
        assertEquals("该手机号已注册", toast(() -> tap(r, R.id.btn_get_verifycode)));
        assertEquals(before, backend.lastCode(PHONE));
        assertTrue(r.findViewById(R.id.btn_get_verifycode).isEnabled());

        tap(r, R.id.iv_check_agreement);
        // A new number with BAD_CODE as the code gets past step one; the code is refused only when
        // step two is committed.
        type(r, R.id.et_input_account, "13711112222");
        tap(r, R.id.tv_regist_next);
        Activity edit = Host.next();
        assertEquals("验证码错误或已失效", toast(() -> tap(edit, R.id.tv_regist_commit)));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void resetErrors() {
        ResetPwdActivity a = open(ResetPwdActivity.class);
        // Both buttons check the account before anything else.
        assertEquals(str(R.string.regist_check_account), toast(() -> tap(a, R.id.btn_get_verifycode)));
        assertEquals(str(R.string.regist_check_account), toast(() -> tap(a, R.id.tv_re_login)));
        type(a, R.id.et_input_account, "13711113333");
        // An unknown number is refused when a code is requested.
        assertEquals("该账号不存在", toast(() -> tap(a, R.id.btn_get_verifycode)));
        type(a, R.id.et_input_account, PHONE);
        // With PHONE typed, confirming checks the code field, then the new password, then the
        // backend refuses the code.
        assertEquals(str(R.string.regist_check_code), toast(() -> tap(a, R.id.tv_re_login)));
        type(a, R.id.et_input_code, BAD_CODE);
        assertEquals(str(R.string.reset_new_pwd_alert), toast(() -> tap(a, R.id.tv_re_login)));
        type(a, R.id.et_new_pwd, "whatever1");
        assertEquals("验证码错误或已失效", toast(() -> tap(a, R.id.tv_re_login)));
        // The failed reset left PWD working, which other tests rely on.
        assertEquals(null, passwordLogin(PHONE, PWD));
    }
}
