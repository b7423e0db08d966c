/*
 * Receives WeChat's reply to a payment through the shared WeChat API object, which then calls
 * onResp. A successful WeChat payment is broadcast as WX_PAY_SUCCESS, and every reply, paid or
 * not, closes the screen.
 */
package com.welnenix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welnenix.ThridSNSManger;
import com.welnenix.component.broadcast.LocalBroadCastManager;
import com.welnenix.component.common.CommonParams;

/**
 * WeChat reports a payment back to this screen of the app's package; a paid one is told to the screens waiting for
 * WX_PAY_SUCCESS, then it closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false for an intent WeChat can't read; the screen closes at once,
        // since no onResp will follow to close it.
        if (!ThridSNSManger.getThridSNSManger().getWXAPI().handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest reply before it is handled.
        setIntent(intent);
        ThridSNSManger.getThridSNSManger().getWXAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or failed payment, or a reply of another type, sends nothing, so listeners
        // only hear of a success.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LocalBroadCastManager.Companion.getInstance(this).sendBroadCast(CommonParams.WX_PAY_SUCCESS);
        }
        finish();
    }
}
