// Stand-in for the Hyphenate IM SDK's EaseUI kit (com.hyphenate.easeui.model.EaseNotifier): a plain system
// notification for a message (sender and text); plays and vibrates nothing.
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class EaseNotifier {

    private static final String CHANNEL = "messages";
    private final Context context;

    public EaseNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public void notify(EMMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
        String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        // Sets no content intent, so tapping the notice opens nothing, unlike the kit's notifier;
        // the sender's hash as id keeps one notice per sender, replaced by the next.
        manager.notify(message.getFrom().hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(user == null ? message.getFrom() : user.getNickname())
                .setContentText(text)
                .setAutoCancel(true)
                .build());
    }

    public void vibrateAndPlayTone(EMMessage message) {
    }
}
