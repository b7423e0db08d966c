package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The backend stand-in's login rules, over HTTP as the app calls them. */
public class BackendTest {
    private static final String DEMO = "13800000000";
    private final OkHttpClient http = new OkHttpClient();
    private Backend backend;

    @Before
    public void start() {
        backend = Backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private JsonObject post(String path, String token, String... keysAndValues) throws IOException {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        Request.Builder req = new Request.Builder().url(backend.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (token != null) req.header("Authorization", token);
        try (Response res = http.newCall(req.build()).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        }
    }

    private JsonObject signin(String phone, String credential, String type) throws IOException {
        return post("security/signin", null, "areaNumber", "+86", "identifier", phone, "credential", credential, "identifyType", type);
    }

    private String sendCode(String purpose, String phone) throws IOException {
        assertTrue(post("security/verifycode/send", null, "businessType", purpose, "areaNumber", "+86", "phoneNumber", phone).get("success").getAsBoolean());
        return backend.lastCode(phone);
    }

    @Test
    public void wrongPasswordIsRefusedAndTheTokenNamesMe() throws IOException {
        JsonObject wrong = signin(DEMO, "654321", "pass");
        assertFalse(wrong.get("success").getAsBoolean());
        assertEquals("账号或密码错误", wrong.get("msg").getAsString());

        JsonObject ok = signin(DEMO, "123456", "pass");
        assertTrue(ok.get("success").getAsBoolean());
        String token = ok.getAsJsonObject("result").get("token").getAsString();
        assertEquals("10001", ok.getAsJsonObject("result").get("id").getAsString());
        assertTrue(post("security/checkToken", null, "Authorization", token).get("result").getAsBoolean());
        assertFalse(post("api/v1/activity/findMyActivity", null, "type", "2", "pageNum", "1", "pageSize", "20").get("success").getAsBoolean());
        JsonObject mine = post("api/v1/activity/findMyActivity", token, "type", "2", "pageNum", "1", "pageSize", "20");
        assertEquals(4, mine.getAsJsonObject("result").get("total").getAsInt());
    }

    @Test
    public void smsCodeLogsInOnce() throws IOException {
        assertFalse(signin(DEMO, "000000", "sms").get("success").getAsBoolean());
        String code = sendCode("signin", DEMO);
        assertTrue(signin(DEMO, code, "sms").get("success").getAsBoolean());
        assertFalse(signin(DEMO, code, "sms").get("success").getAsBoolean());
    }

    @Test
    public void signUpThenSignIn() throws IOException {
        String phone = "13900000001";
        String[] exists = {"areaNumber", "+86", "device", phone, "type", "phone"};
        assertEquals("0", post("security/verifyUserExists", null, exists).get("result").getAsString());
        String code = sendCode("signup", phone);
        String wrongCode = code.equals("000000") ? "111111" : "000000";
        String[] form = {"areaNumber", "+86", "mobile", phone, "password", "pw1234", "confPass", "pw1234", "nickName", "新同学", "secCode", wrongCode};
        assertFalse(post("security/signup", null, form).get("success").getAsBoolean());
        form[11] = code;
        JsonObject reg = post("security/signup", null, form);
        assertTrue(reg.get("success").getAsBoolean());
        assertEquals(phone, reg.getAsJsonObject("result").get("mobilePhone").getAsString());
        assertEquals("1", post("security/verifyUserExists", null, exists).get("result").getAsString());
        assertEquals("新同学", signin(phone, "pw1234", "pass").getAsJsonObject("result").get("nickName").getAsString());
    }

    @Test
    public void resetThenOldPasswordFails() throws IOException {
        assertTrue(post("security/sendVerifyCode", null, "areaNumber", "+86", "type", "phone", "device", DEMO).get("success").getAsBoolean());
        String code = backend.lastCode(DEMO);
        JsonObject check = post("security/checkVerifyCode", null, "areaNumber", "+86", "device", DEMO, "verifyCode", code);
        String url = check.getAsJsonObject("result").get("resetPwdUrl").getAsString();
        assertTrue(post("security" + url, null, "newPassword", "abc999").get("success").getAsBoolean());
        assertFalse(post("security" + url, null, "newPassword", "again").get("success").getAsBoolean());
        assertFalse(signin(DEMO, "123456", "pass").get("success").getAsBoolean());
        assertTrue(signin(DEMO, "abc999", "pass").get("success").getAsBoolean());
    }
}
