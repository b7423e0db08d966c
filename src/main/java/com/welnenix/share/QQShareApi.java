/*
 * Sends a share request to QQ or QZone through a Tencent object fetched at construction, and
 * reports the outcome to the user as a short toast. doShare stores the activity and share entity
 * in fields, then a private builder copies entity values into a Bundle and hands it, with the one
 * shared listener, to the SDK. Results come back through onActivityResultData, which forwards
 * qualifying ones to that same listener, so its toasts appear on the activity from the latest
 * doShare.
 */
package com.welnenix.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welnenix.ThridSNSManger;

import java.util.ArrayList;

/**
 * @类的功能：分享到QQ
 */
public class QQShareApi {
    private Activity mActivity;
    private ShareEntity mShareInfo;
    private Tencent mTencent;

    /**
     * The response object and UiError contents are not read; only which callback fires decides the
     * message shown.
     */
    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            showToast(mActivity, "分享成功,感谢支持!");
        }

        @Override
        public void onError(UiError e) {
            showToast(mActivity, "分享失败");
        }

        @Override
        public void onCancel() {
            showToast(mActivity, "分享取消");
        }
    };

    public QQShareApi() {
        // The Tencent instance is fetched once and reused for every request this object sends.
        mTencent = ThridSNSManger.getThridSNSManger().getTencent();
    }

    /**
     * true sends a QZone request and false a mixed image-and-text QQ request. Both fields are
     * overwritten on each call, so a second call before the first result returns moves later
     * toasts to the new activity.
     */
    public void doShare(Activity activity, boolean isOnlyQzone, ShareEntity mShareInfo) {
        this.mActivity = activity;
        this.mShareInfo = mShareInfo;
        if (isOnlyQzone) {
            shareToQZone();
        } else {
            shareImgAndTextToQQ();
        }
    }

    /**
     * QQ分享图文混合
     */
    private void shareImgAndTextToQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareInfo.title);
        params.putString("summary", mShareInfo.description);
        params.putString("targetUrl", mShareInfo.shareUrl);
        params.putString("imageUrl", mShareInfo.imgUrl);
        params.putInt("cflag", 0x02);
        mTencent.shareToQQ(mActivity, params, mIUiListener);
    }

    /**
     * QQ分享 音频直接分享
     */
    private void shareMusicToQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 2);
        params.putString("title", mShareInfo.title);
        params.putString("summary", mShareInfo.description);
        params.putString("targetUrl", mShareInfo.shareUrl);
        params.putString("imageUrl", mShareInfo.imgUrl);
        params.putString("audio_url", mShareInfo.audioUrl);
        params.putInt("cflag", 0x01);
        mTencent.shareToQQ(mActivity, params, mIUiListener);
    }

    /**
     * QQ分享图片
     */
    private void shareImgToQQ() {
        // Only the image URL goes into this bundle; title, summary and link are not set.
        Bundle params = new Bundle();
        params.putString("imageUrl", mShareInfo.imgUrl);
        params.putInt("req_type", 5);
        params.putInt("cflag", 0x01);
        mTencent.shareToQQ(mActivity, params, mIUiListener);
    }

    /**
     * QQ分享应用
     */
    private void shareAPPToQQ() {
        // Unlike the image-and-text and audio requests, this bundle carries no targetUrl.
        Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("title", mShareInfo.title);
        params.putString("summary", mShareInfo.description);
        params.putString("imageUrl", mShareInfo.imgUrl);
        params.putString("audio_url", mShareInfo.audioUrl);
        params.putInt("cflag", 0x01);
        mTencent.shareToQQ(mActivity, params, mIUiListener);
    }

    /**
     * QQ空间分享
     */
    private void shareToQZone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareInfo.title);
        params.putString("summary", mShareInfo.description);
        params.putString("targetUrl", mShareInfo.shareUrl);
        // QZone takes imageUrl as a string list rather than a single string, so the one image is
        // wrapped; a null imgUrl still gives a one-element list holding null.
        ArrayList<String> imageUrl = new ArrayList<>();
        imageUrl.add(mShareInfo.imgUrl);
        params.putStringArrayList("imageUrl", imageUrl);
        mTencent.shareToQzone(mActivity, params, mIUiListener);
    }

    /**
     * 返回 处理
     */
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        // 10104: QZone share request, 10103: QQ share request
        if ((requestCode == 10104
                || requestCode == 10103)
                && resultCode == -1)
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
    }

    /**
     * Every caller in this class passes mActivity as the context.
     */
    private void showToast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
