/*
 * Single entry point that forwards share calls to one QQShareApi and one WXShare created together.
 * Because qqShare and onActivityResultData reach the same QQShareApi, calling both through
 * getInstance keeps result toasts tied to the activity that started the share.
 */
package com.welnenix.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareManger {
    private QQShareApi mQQShareApi;
    private WXShare mWXShare;

    private static ShareManger mShareManger;

    public ShareManger() {
        mQQShareApi = new QQShareApi();
        mWXShare = new WXShare();
    }

    /**
     * Created on the first call, then reused.
     */
    public static ShareManger getInstance() {
        if (mShareManger == null) {
            mShareManger = new ShareManger();
        }
        return mShareManger;
    }

    public void qqShare(Activity activity, boolean isOnlyQzone, ShareEntity mShareInfo) {
        mQQShareApi.doShare(activity, isOnlyQzone, mShareInfo);
    }

    public void wxShare(Context mContext, boolean shareWeChatFriendZone, ShareEntity mShareInfo) {
        mWXShare.doShare(mContext, shareWeChatFriendZone, mShareInfo);
    }

    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        mQQShareApi.onActivityResultData(requestCode, resultCode, data);
    }
}
