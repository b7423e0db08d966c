/*
 * A process-wide singleton hands out one WeChat API object and one QQ object, each built on its
 * first request and reused after that. All three getters are synchronized, so two threads asking
 * at once still get the same instance. WXPayEntryActivity reads payment replies through the WeChat
 * object.
 */
package com.welnenix;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.welnenix.component.base.BaseAppli;

/**
 * Holds the WeChat and QQ SDK entry points, created on first use with the application context.
 */
public class ThridSNSManger {

    private static ThridSNSManger sInstance;

    private IWXAPI mWXAPI;
    private Tencent mTencent;

    public static synchronized ThridSNSManger getThridSNSManger() {
        if (sInstance == null) {
            sInstance = new ThridSNSManger();
        }
        return sInstance;
    }

    public synchronized IWXAPI getWXAPI() {
        if (mWXAPI == null) {
            mWXAPI = WXAPIFactory.createWXAPI(BaseAppli.getContext(), ThridSnsConstant.WECHAT_APP_ID, true);
            // Registering inside the null check means it runs once per process, never on later
            // calls.
            mWXAPI.registerApp(ThridSnsConstant.WECHAT_APP_ID);
        }
        return mWXAPI;
    }

    public synchronized Tencent getTencent() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(ThridSnsConstant.QQ_APP_ID, BaseAppli.getContext());
        }
        return mTencent;
    }
}
