/*
 * Builds a WeChat PayReq from a prepay entity and sends it through the shared IWXAPI, or shows a
 * not-installed toast when WeChat is missing. The payment result is not reported from here.
 */
package com.welnenix.pay;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welnenix.ThridSNSManger;
import com.welnenix.ThridSnsConstant;
import com.welnenix.authshare.R;

public class WechatPay {

    public static void doWXPay(Context context, WXPrepayEntity prepayEntity) {
        IWXAPI api = ThridSNSManger.getThridSNSManger().getWXAPI();
        if (api.isWXAppInstalled()) {
            PayReq request = new PayReq();
            // The app id comes from the constant rather than the entity; the other fields are
            // copied one to one.
            request.appId = ThridSnsConstant.WECHAT_APP_ID;
            request.partnerId = prepayEntity.getPartnerid();
            request.prepayId = prepayEntity.getPrepayid();
            request.nonceStr = prepayEntity.getNoncestr();
            request.timeStamp = prepayEntity.getTimestamp();
            request.packageValue = prepayEntity.getPre_package();
            request.sign = prepayEntity.getSign();
            api.sendReq(request);
        } else {
            Toast.makeText(context, context.getString(R.string.wx_no_install_error), Toast.LENGTH_SHORT).show();
        }
    }


}
