/*
 * Turns order, recharge, withdrawal and payment codes into localized labels and fills the
 * order-detail string resources with values. The lookups map known codes to a string resource and
 * return an empty string for empty or unrecognized input, so callers can set the result on a view
 * without further checks. The text formatting helpers swap null or empty values for an empty
 * string before calling getString with format arguments.
 */
package com.welnenix.mine.util;

import android.content.Context;
import android.text.TextUtils;

import com.welnenix.mine.R;

public class OrderUtils {


    /**
     * Types 1 to 4 map to pre-order labels and 6 to 8 map to subscribe labels; 5 and any other
     * value give an empty string.
     */
    public static String getPlayType(int type, Context context) {
        String text = "";
        switch (type) {
            case 1:
                text = context.getString(R.string.text_play_type_pre_order_live_streaming);
                break;
            case 2:
                text = context.getString(R.string.text_play_type_pre_order_recorded_streaming);
                break;
            case 3:
                text = context.getString(R.string.text_play_type_pre_order_service);
                break;
            case 4:
                text = context.getString(R.string.text_play_type_pre_order_remind);
                break;
            case 5:
                text = "";
                break;
            case 6:
                text = context.getString(R.string.text_play_type_subscribe_recorded_streaming);
                break;
            case 7:
                text = context.getString(R.string.text_play_type_subscribe_service);
                break;
            case 8:
                text = context.getString(R.string.text_play_type_subscribe_sign_up);
                break;
        }
        return text;
    }

    /*
     * 订单状态
     * def, prepayed, finished, canceled, pastdue, refunded
     *
     * */
    public static String getOrderStatus(String status, Context context) {
        StringBuilder text = new StringBuilder();
        // Returning early on null also keeps the string switch below from throwing a
        // NullPointerException.
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        // Matches the listed codes exactly and case-sensitively; a code in different case falls to
        // the default and yields an empty string.
        switch (status) {
            case "def":
                text.append(context.getString(R.string.text_order_status_def));
                break;
            case "prepayed":
                text.append(context.getString(R.string.text_order_status_prepayedf));
                break;
            case "finished":
                text.append(context.getString(R.string.text_order_status_finished));
                break;
            case "canceled":
                text.append(context.getString(R.string.text_order_status_canceled));
                break;
            case "pastdue":
                text.append(context.getString(R.string.text_order_status_pastdue));
                break;
            case "refunded":
                text.append(context.getString(R.string.text_order_status_refunded));
                break;
            default:
                text.append("");
        }
        return text.toString();
    }

    /**
     * 订单 充值状态
     * paying: 支付中，payed：充值成功，failed: 充值失败
     */
    public static String getChargeOrderStatus(String status, Context context) {
        String text = "";
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        // Any status other than paying, payed or failed returns the empty initial value.
        switch (status) {
            case "paying":
                text = context.getString(R.string.text_order_charge_charging);
                break;
            case "payed":
                text = context.getString(R.string.text_order_charge_success);
                break;
            case "failed":
                text = context.getString(R.string.text_order_charge_failed);
                break;
        }
        return text;
    }

    public static String getWithDrawStatus(String status, Context context) {
        String text = "";
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        // Matches the uppercase withdrawal states exactly; unknown states return an empty string.
        switch (status) {

            case "APPLYING":
                text = context.getString(R.string.text_withdraw_status_applying);
                break;
            case "AUDIT_PASSED":
                text = context.getString(R.string.text_withdraw_status_audit_passed);
                break;
            case "AUDIT_FAILED":
                text = context.getString(R.string.text_withdraw_status_audit_failed);
                break;
            case "TRANSACTION_COMPLETED":
                text = context.getString(R.string.text_withdraw_status_transaction_completed);
                break;
            case "TRANSACTION_FAILED":
                text = context.getString(R.string.text_withdraw_status_transaction_failed);
                break;

        }
        return text;
    }

    /**
     * Keeps the first four characters and, only when the input is longer than eight, the last
     * four, with six asterisks between or after. For example 1234567890123456 gives
     * 1234******3456, and 12345678 gives 1234******.
     */
    public static String getWithDrawAccount(String numStr) {

        if (TextUtils.isEmpty(numStr)) {
            return "";
        }

        int length = numStr.length();
        if (length > 8) {
            return numStr.substring(0, 4) + "******" + numStr.substring(length - 4, length);
        }
        // From five to eight characters only the first four survive, so a short tail is never
        // shown.
        if (length > 4) {
            return numStr.substring(0, 4) + "******";
        }
        // Four or fewer characters are shown whole, with the mask appended, so 123 gives
        // 123******.
        return numStr + "******";
    }

    public static String getPayMethod(Context context, String pay_method) {

        // Calling equalsIgnoreCase on the literal makes a null method return an empty string
        // instead of throwing, and matching ignores case.
        if ("wechat".equalsIgnoreCase(pay_method)) {
            return context.getString(R.string.wechat);
        }
        if ("alipay".equalsIgnoreCase(pay_method)) {
            return context.getString(R.string.alipay);
        }
        if ("remain".equalsIgnoreCase(pay_method)) {
            return context.getString(R.string.remain);
        }

        return "";

    }

    /**
     * Takes the same codes as getPayMethod, but wechat and alipay use the pay_ prefixed resources;
     * remain shares one resource.
     */
    public static String getPayType(Context context, String payType) {
        //微信 wechat，支付宝 alipay
        if ("wechat".equalsIgnoreCase(payType)) {
            return context.getString(R.string.pay_wechat);
        }
        if ("alipay".equalsIgnoreCase(payType)) {
            return context.getString(R.string.pay_alipay);
        }
        if ("remain".equalsIgnoreCase(payType)) {
            return context.getString(R.string.remain);
        }

        return "";
    }

    /**
     * 消费记录,交易记录详情
     */
    public static String getOrderDetailConsumeAmountStr(Context context, Float payAmount) {

        // The conditional is typed double: a non-null Float is widened, and null picks 0.0 without
        // unboxing, so a missing amount formats as zero.
        return context.getString(R.string.text_order_detail_consume_amount_str, payAmount == null ? 0.0 : payAmount);
    }

    public static String getOrderDetailConsumeTimeStr(Context context, String consumeTime) {

        // Null or empty text is replaced with an empty string so the formatted field is blank
        // rather than showing the word null.
        return context.getString(R.string.text_order_detail_consume_time_str, TextUtils.isEmpty(consumeTime) ? "" : consumeTime);
    }

    public static String getOrderNumberStr(Context context, String orderNumber) {

        return context.getString(R.string.text_order_number, TextUtils.isEmpty(orderNumber) ? "" : orderNumber);
    }

    public static String getOrderTimeStr(Context context, String orderTime) {

        return context.getString(R.string.text_order_time, TextUtils.isEmpty(orderTime) ? "" : orderTime);
    }

    public static String getOrderEndTimeStr(Context context, String endTime) {

        return context.getString(R.string.text_order_end_time, TextUtils.isEmpty(endTime) ? "" : endTime);
    }

    public static String getOrderPersionStr(Context context, int people) {

        // An int needs no substitution, so a count of 0 is formatted as is.
        return context.getString(R.string.text_order_persion, people);
    }


    public static String getOrderSubscribeEndTimeStr(Context context, String endTime) {

        // Same blank-for-null handling as the order end time, but with the subscription resource.
        return context.getString(R.string.text_order_subscribe_end_time, TextUtils.isEmpty(endTime) ? "" : endTime);
    }

    public static String getOrderSubscribePersionStr(Context context, int people) {

        return context.getString(R.string.text_order_subscribe_persion, people);
    }


    public static String getOrderActivityPriceStr(Context context, String price) {

        return context.getString(R.string.text_order_activity_price, TextUtils.isEmpty(price) ? "" : price);
    }

    /**
     * Activity price and actual price use separate resources with identical blank handling.
     */
    public static String getOrderReallyPriceStr(Context context, String price) {

        return context.getString(R.string.text_order_really_price, TextUtils.isEmpty(price) ? "" : price);
    }

    public static String getOrderReallyRefundPriceStr(Context context, String price) {

        return context.getString(R.string.text_order_really_refund, TextUtils.isEmpty(price) ? "" : price);
    }

    public static String getOrderLoseEfficacyStr(Context context, String time) {

        return context.getString(R.string.text_order_lose_efficacy, TextUtils.isEmpty(time) ? "" : time);
    }

    /**
     * 充值交易详情
     */

    public static String getTradingRecordDetailChargeAmountStr(Context context, String chargeAmount) {

        // Recharge detail lines follow the same pattern as the order-detail helpers above.
        return context.getString(R.string.text_trading_record_detail_charge_amount_str, TextUtils.isEmpty(chargeAmount) ? "" : chargeAmount);
    }

    public static String getTradingRecordDetailChargeTimeStr(Context context, String chargeTime) {

        return context.getString(R.string.text_trading_record_detail_charge_time_str, TextUtils.isEmpty(chargeTime) ? "" : chargeTime);
    }

    /**
     * Any value up to 4 counts, zero and negatives included; for example 4 returns true and 6
     * returns false.
     */
    public static boolean isOrderPlayType(int order_type){




        return order_type <= 4;
    }
}
