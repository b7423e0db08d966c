// The backend stand-in's account paths: balance, top-up (Alipay notify), cash out, pay password, real-name and phone checks, bank cards, trade records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class AccountPaths {

    /** One user's money and the flags and records that go with it. */
    static class Account {
        BigDecimal available = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        boolean realName;
        String boundPhone, payPwd;
        boolean payPwdChecked; // set by a right pay password, used up by the next withdrawal
        List<JsonObject> cards = new ArrayList<>(), charges = new ArrayList<>(), withdrawals = new ArrayList<>(), consumptions = new ArrayList<>();
    }

    private AccountPaths() {
    }

    /** The user's account, from the seed's accounts the first time, else empty. */
    static Account account(Store s, Store.User u) {
        return s.accounts.computeIfAbsent(u.id, id -> s.accountSeed.has(id)
                ? Backend.GSON.fromJson(s.accountSeed.get(id), Account.class) : new Account());
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("api/v1/account/funding", c -> {
            Account a = account(s, c.user());
            JsonObject r = new JsonObject();
            r.addProperty("id", c.me.id);
            r.addProperty("userId", c.me.id);
            r.addProperty("availableAmount", money(a.available));
            r.addProperty("freezeAmount", money(a.frozen));
            r.addProperty("amount", money(a.available.add(a.frozen)));
            return r;
        });

        b.on("api/v1/charge/charge", c -> {
            Store.User u = c.user();
            String channel = c.str("paymentChannel"), fee = c.str("actualFee"), stamp = c.str("timestamp");
            if (!channel.matches("alipay|wechat")) throw new Backend.Fail("不支持的支付方式");
            if (!c.str("token").equals(md5(fee + stamp + u.salt))) throw new Backend.Fail("订单签名错误");
            BigDecimal amount = amount(fee);
            JsonObject charge = new JsonObject();
            charge.addProperty("id", "r" + s.nextAccountRecord++);
            charge.addProperty("orderNo", "CZ" + System.currentTimeMillis() + charge.get("id").getAsString());
            charge.addProperty("payFee", money(amount));
            charge.addProperty("paymentChannel", channel);
            charge.addProperty("createTime", Store.format(System.currentTimeMillis()));
            charge.addProperty("payStatus", "paying");
            account(s, u).charges.add(charge);
            String orderNo = charge.get("orderNo").getAsString();
            JsonObject r = new JsonObject();
            if (channel.equals("alipay")) {
                // This order string is a plain query of four fields. The order string the Alipay
                // SDK takes carries app_id, method, sign_type, timestamp and an RSA sign, and puts
                // out_trade_no and total_amount inside biz_content.
                r.addProperty("data", "out_trade_no=" + orderNo + "&total_amount=" + money(amount) + "&subject=" + encode("账户充值")
                        + "&notify_url=" + encode(s.base + "api/v1/charge/alipayNotify"));
            } else {
                r.add("data", wxPrepay(orderNo));
            }
            return r;
        });

        // Called by the pay service (the Alipay stand-in) once a top-up is paid.
        b.on("api/v1/charge/alipayNotify", c -> {
            for (Account a : s.accounts.values()) {
                for (JsonObject charge : a.charges) {
                    // The notify fields are read from the JSON body and no sign is checked. Alipay
                    // posts its asynchronous notifications form-encoded and signed.
                    if (!charge.get("orderNo").getAsString().equals(c.str("out_trade_no"))) continue;
                    if (!charge.get("payFee").getAsString().equals(c.str("total_amount"))) throw new Backend.Fail("金额不符");
                    if (charge.get("payStatus").getAsString().equals("paying") && c.str("trade_status").equals("TRADE_SUCCESS")) {
                        charge.addProperty("payStatus", "payed");
                        a.available = a.available.add(new BigDecimal(charge.get("payFee").getAsString()));
                    }
                    return "success";
                }
            }
            throw new Backend.Fail("订单不存在");
        });

        b.on("api/v1/account/havePaymentPassword", c -> {
            if (account(s, c.user()).payPwd == null) throw new Backend.Fail("未设置支付密码");
            return true;
        });

        b.on("api/v1/account/checkPaymentPassword", c -> {
            Account a = account(s, c.user());
            if (a.payPwd == null) throw new Backend.Fail("未设置支付密码");
            if (!a.payPwd.equals(c.str("label"))) throw new Backend.Fail("支付密码错误");
            a.payPwdChecked = true;
            return true;
        });

        b.on("api/v1/account/setPaymentPassword", c -> {
            Store.User u = c.user();
            Account a = account(s, u);
            if (a.payPwd != null) throw new Backend.Fail("已设置过支付密码");
            s.useCode(u.areaCode, u.mobilePhone, "paypwd", c.str("verifyCode"));
            a.payPwd = payPwd(c.str("payPwd"), c.str("payPwd"));
            return null;
        });

        b.on("api/v1/account/updatePaymentPassword", c -> {
            Account a = account(s, c.user());
            if (a.payPwd == null) throw new Backend.Fail("未设置支付密码");
            if (!a.payPwd.equals(c.str("currentPassword"))) throw new Backend.Fail("原支付密码错误");
            a.payPwd = payPwd(c.str("newPassword"), c.str("reNewPassword"));
            return true;
        });

        b.on("api/v1/account/retrievePaymentPassword", c -> {
            Store.User u = c.user();
            Account a = account(s, u);
            String pwd = payPwd(c.str("payPwd"), c.str("rePwd"));
            s.useCode(u.areaCode, u.mobilePhone, "paypwd", c.str("verifyCode"));
            a.payPwd = pwd;
            return true;
        });

        b.on("api/v1/withdraw/applyWithdrawal", c -> {
            Account a = account(s, c.user());
            if (!a.payPwdChecked) throw new Backend.Fail("请先验证支付密码");
            if (!c.str("withdrawTarget").equals("CARD")) throw new Backend.Fail("目前只支持提现到银行卡");
            JsonObject card = a.cards.stream().filter(x -> x.get("id").getAsString().equals(c.str("withdrawTargetNo"))).findFirst()
                    .orElseThrow(() -> new Backend.Fail("银行卡不存在"));
            BigDecimal amount = amount(c.str("payFee"));
            if (amount.compareTo(a.available) > 0) throw new Backend.Fail("可提现余额不足");
            a.payPwdChecked = false;
            a.available = a.available.subtract(amount);
            a.frozen = a.frozen.add(amount);
            JsonObject bank = bank(s, card.get("bankId").getAsString());
            JsonObject w = new JsonObject();
            w.addProperty("id", "w" + s.nextAccountRecord++);
            w.addProperty("payFee", money(amount));
            w.addProperty("createTime", Store.format(System.currentTimeMillis()));
            w.addProperty("withdrawTarget", "CARD");
            w.addProperty("withdrawTargetNo", card.get("cardNumber").getAsString());
            w.add("bankName", bank.get("bankName"));
            w.add("bankLogo", bank.get("bankLogo"));
            w.addProperty("withdrawStatus", "APPLYING");
            w.addProperty("memo", "");
            a.withdrawals.add(w);
            c.msg = "提现申请已提交";
            return null;
        });

        b.on("api/v1/account/checkRealName", c -> {
            if (!account(s, c.user()).realName) throw new Backend.Fail("请先完成实名认证");
            return null;
        });

        b.on("api/v1/account/checkMobile", c -> {
            String phone = account(s, c.user()).boundPhone;
            if (phone == null) throw new Backend.Fail("请先绑定手机号");
            return phone;
        });

        b.on("api/v1/account/bindMobile", c -> {
            Account a = account(s, c.user());
            String phone = c.str("label");
            if (!phone.matches("1[3-9]\\d{9}")) throw new Backend.Fail("手机号格式不正确");
            s.useCode("86", phone, "bank", c.str("code"));
            a.boundPhone = phone;
            c.msg = "绑定成功";
            return null;
        });

        b.on("api/v1/bankCard/headBank", c -> s.banks);

        b.on("api/v1/bankCard/list", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject card : account(s, c.user()).cards) {
                JsonObject row = card.deepCopy();
                JsonObject bank = bank(s, card.get("bankId").getAsString());
                for (String key : new String[]{"bankName", "bankCode", "bankLogo", "bankBgImg"}) row.add(key, bank.get(key));
                row.addProperty("status", 1);
                list.add(row);
            }
            return list;
        });

        b.on("api/v1/bankCard/add", c -> {
            Store.User u = c.user();
            Account a = account(s, u);
            String number = c.str("cardNumber"), phone = c.str("mobilePhone");
            if (!a.realName) throw new Backend.Fail("请先完成实名认证");
            if (bank(s, c.str("bankId")) == null) throw new Backend.Fail("请选择开户银行");
            if (!luhn(number)) throw new Backend.Fail("银行卡号不正确");
            if (c.str("cardOwner").isEmpty()) throw new Backend.Fail("请输入持卡人姓名");
            if (a.cards.stream().anyMatch(x -> x.get("cardNumber").getAsString().equals(number))) throw new Backend.Fail("该银行卡已绑定");
            if (!phone.equals(u.mobilePhone) && !phone.equals(a.boundPhone)) throw new Backend.Fail("手机号与账号不符");
            s.useCode(c.str("areaNumber"), phone, "bank", c.str("verifyCode"));
            JsonObject card = new JsonObject();
            card.addProperty("id", "c" + s.nextAccountRecord++);
            card.addProperty("bankId", c.str("bankId"));
            card.addProperty("cardType", c.str("cardType").isEmpty() ? "DEBIT" : c.str("cardType"));
            card.addProperty("cardNumber", number);
            card.addProperty("cardOwner", c.str("cardOwner"));
            card.addProperty("bankBranch", c.str("bankBranch"));
            a.cards.add(card);
            c.msg = "添加成功";
            return null;
        });

        b.on("api/v1/bankCard/delete", c -> {
            Store.User u = c.user();
            Account a = account(s, u);
            JsonObject card = a.cards.stream().filter(x -> x.get("id").getAsString().equals(c.str("id"))).findFirst()
                    .orElseThrow(() -> new Backend.Fail("银行卡不存在"));
            s.useCode(c.str("areaNumber"), c.str("mobilePhone"), "bank", c.str("verifyCode"));
            a.cards.remove(card);
            c.msg = "解绑成功";
            return null;
        });

        b.on("api/v1/accountRecord/findConsumptionRecordList", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : account(s, c.user()).consumptions) rows.add(consumption(s, o));
            return MainPaths.page(newest(rows, "orderTime"), c);
        });

        b.on("api/v1/accountRecord/findChargeRecordList", c -> MainPaths.page(newest(account(s, c.user()).charges, "createTime"), c));

        b.on("api/v1/withdraw/withdrawRecords", c -> MainPaths.page(newest(account(s, c.user()).withdrawals, "createTime"), c));

        b.on("api/v1/accountRecord/chargeDetails", c -> find(account(s, c.user()).charges, "id", c.str("id")));

        b.on("api/v1/accountRecord/consumptionDetails", c -> consumption(s, find(account(s, c.user()).consumptions, "orderId", c.str("orderId"))));

        b.on("api/v1/withdraw/withdrawRecordDetail", c -> find(account(s, c.user()).withdrawals, "id", c.str("label")));
    }

    /** WeChat's prepay data for a payment, as the app hands it to the WeChat SDK. */
    static JsonObject wxPrepay(String paymentNo) {
        JsonObject wx = new JsonObject();
        // The app id and partner id are fixed in this stub, whereas WeChat Pay's prepay data
        // carries the merchant's registered ones.
        wx.addProperty("appId", "wx-stand-in");
        wx.addProperty("partnerId", "1000000001");
        wx.addProperty("prepayId", "wx" + paymentNo);
        wx.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        wx.addProperty("timestampSec", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("ext", "Sign=WXPay");
        // The sign here is an MD5 of three fields only. WeChat Pay's sign covers all the payment
        // parameters, sorted by name, together with the merchant's API key.
        wx.addProperty("sign", md5(wx.get("prepayId").getAsString() + wx.get("nonceStr").getAsString() + wx.get("timestampSec").getAsString()));
        return wx;
    }

    /** A consumption record with its activity's title and cover. */
    private static JsonObject consumption(Store s, JsonObject o) {
        JsonObject row = o.deepCopy();
        JsonObject activity = s.activity(o.get("activityId").getAsString());
        row.add("title", activity.get("title"));
        row.add("cover", activity.get("cover"));
        return row;
    }

    private static List<JsonObject> newest(List<JsonObject> rows, String time) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JsonObject o) -> o.get(time).getAsString()).reversed());
        return sorted;
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        return rows.stream().filter(o -> o.get(key).getAsString().equals(value)).findFirst()
                .orElseThrow(() -> new Backend.Fail("记录不存在"));
    }

    static JsonObject bank(Store s, String id) {
        for (int i = 0; i < s.banks.size(); i++) {
            if (s.banks.get(i).getAsJsonObject().get("id").getAsString().equals(id)) return s.banks.get(i).getAsJsonObject();
        }
        return null;
    }

    /** A positive amount with at most two decimals. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal v = new BigDecimal(text);
            if (v.signum() > 0 && v.scale() <= 2) return v;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Backend.Fail("请输入正确的金额");
    }

    private static String payPwd(String pwd, String again) {
        if (!pwd.matches("\\d{6}")) throw new Backend.Fail("支付密码须为6位数字");
        if (!pwd.equals(again)) throw new Backend.Fail("两次输入的支付密码不一致");
        return pwd;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{14,19}")) return false;
        int sum = 0;
        for (int i = number.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = number.charAt(i) - '0';
            if (n % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
