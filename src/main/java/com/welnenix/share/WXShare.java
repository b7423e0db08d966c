/*
 * Sends a link to WeChat as a webpage message, either into a chat or to Moments, through the
 * shared IWXAPI from ThridSNSManger. If WeChat is not installed, it only shows a toast. Otherwise
 * a new thread builds the message, fetches a thumbnail with a blocking Glide call when an image
 * URL is given, and sends the request.
 */
package com.welnenix.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welnenix.ThridSNSManger;
import com.welnenix.authshare.R;

/**
 * Shares a web link to a WeChat chat or to Moments.
 */
public class WXShare {

    private static final int THUMB_SIZE = 120;

    public void doShare(Context context, boolean moments, ShareEntity entity) {
        IWXAPI api = ThridSNSManger.getThridSNSManger().getWXAPI();
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.wx_no_install_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The worker thread and Glide use the application context, so neither keeps the caller's
        // context alive while the image downloads.
        Context app = context.getApplicationContext();
        // The thumbnail is downloaded first, so the request is sent from a worker thread.
        new Thread(() -> {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = entity.shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = entity.title;
            msg.description = entity.description;
            if (entity.imgUrl != null) {
                try {
                    // Glide's get() blocks until the bitmap is ready, and Glide rejects that call
                    // on the main thread. The image is centre-cropped to a 120 by 120 pixel
                    // square.
                    Bitmap thumb = Glide.with(app).asBitmap().load(entity.imgUrl).centerCrop()
                            .submit(THUMB_SIZE, THUMB_SIZE).get();
                    msg.setThumbImage(thumb);
                } catch (Exception ignored) {
                    // Shared without a thumbnail.
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The millisecond suffix gives each request its own transaction tag.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }).start();
    }
}
