// The backend stand-in's login paths: sign in, SMS codes, sign up, password reset, token check.
package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

final class LoginPaths {

    private LoginPaths() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("security/verifycode/send", c -> {
            String area = c.str("areaNumber"), phone = c.str("phoneNumber"), purpose = c.str("businessType");
            if (phone.isEmpty()) throw new Backend.Fail("请输入手机号");
            boolean exists = s.user(area, phone) != null;
            if (purpose.equals("signup") && exists) throw new Backend.Fail("该手机号已注册");
            if ((purpose.equals("signin") || purpose.equals("resetPassword")) && !exists) throw new Backend.Fail("该手机号未注册");
            if (!purpose.matches("signup|signin|resetPassword|bank|paypwd")) throw new Backend.Fail("不支持的业务类型");
            if (purpose.matches("bank|paypwd")) c.user(); // bank cards and pay passwords are the logged-in user's
            s.sendCode(area, phone, purpose);
            c.msg = "验证码已发送";
            return null;
        });

        b.on("security/signin", c -> {
            String area = c.str("areaNumber"), phone = c.str("identifier"), credential = c.str("credential");
            Store.User u = s.user(area, phone);
            if (u == null) throw new Backend.Fail("该账号未注册");
            if (c.str("identifyType").equals("sms")) {
                s.useCode(area, phone, "signin", credential);
            } else if (!c.str("identifyType").equals("pass")) {
                throw new Backend.Fail("不支持的登录方式");
            } else if (!u.password.equals(credential)) {
                throw new Backend.Fail("账号或密码错误");
            }
            c.msg = "登录成功";
            return u.info(s.newToken(u));
        });

        b.on("security/verifyUserExists", c -> {
            boolean exists = c.str("type").equals("phone") && s.user(c.str("areaNumber"), c.str("device")) != null;
            c.msg = exists ? "该手机号已注册" : "";
            return exists ? "1" : "0";
        });

        b.on("security/signup", c -> {
            String area = c.str("areaNumber"), phone = c.str("mobile"), password = c.str("password");
            if (phone.isEmpty()) throw new Backend.Fail("请输入手机号");
            if (s.user(area, phone) != null) throw new Backend.Fail("该手机号已注册");
            if (password.isEmpty()) throw new Backend.Fail("请输入密码");
            if (!password.equals(c.str("confPass"))) throw new Backend.Fail("两次输入的密码不一致");
            s.useCode(area, phone, "signup", c.str("secCode"));
            Store.User u = s.addUser(area, phone, password, c.str("nickName"), c.str("referrer"));
            JsonObject r = new JsonObject();
            r.addProperty("token", s.newToken(u));
            r.addProperty("id", u.id);
            r.addProperty("mobilePhone", u.mobilePhone);
            r.addProperty("username", u.nickName);
            r.addProperty("email", "");
            c.msg = "注册成功";
            return r;
        });

        b.on("api/v1/agreement/getRegisterAgreement", c -> s.base + "page/agreement.html");

        b.on("security/sendVerifyCode", c -> {
            if (!c.str("type").equals("phone")) throw new Backend.Fail("目前只支持手机号找回密码");
            if (s.user(c.str("areaNumber"), c.str("device")) == null) throw new Backend.Fail("该账号不存在");
            s.sendCode(c.str("areaNumber"), c.str("device"), "resetPassword");
            c.msg = "验证码已发送";
            return null;
        });

        b.on("security/checkVerifyCode", c -> {
            Store.User u = s.user(c.str("areaNumber"), c.str("device"));
            if (u == null) throw new Backend.Fail("该账号不存在");
            s.useCode(c.str("areaNumber"), c.str("device"), "resetPassword", c.str("verifyCode"));
            String ticket = UUID.randomUUID().toString().replace("-", "");
            s.resetTickets.put(ticket, u.id);
            JsonObject r = new JsonObject();
            r.addProperty("resetPwdUrl", "/resetPassword/" + ticket);
            return r;
        });

        b.on("security/resetPassword/", c -> {
            Store.User u = s.userById(s.resetTickets.get(c.tail));
            if (u == null) throw new Backend.Fail("重置链接已失效，请重新获取验证码");
            if (c.str("newPassword").isEmpty()) throw new Backend.Fail("请输入新密码");
            s.resetTickets.remove(c.tail);
            u.password = c.str("newPassword");
            c.msg = "密码已重置，请重新登录";
            return null;
        });

        b.on("security/checkToken", c -> {
            String token = c.str("Authorization");
            return token.isEmpty() ? c.me != null : s.userByToken(token) != null;
        });
    }
}
