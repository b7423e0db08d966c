/*
 * Relays the chat SDK's message callbacks to the app. Each received message is passed to an
 * optional app listener, and its sender is looked up in the contact cache and fetched from the
 * server if missing. A notification fires when no activity is in the foreground, and a local
 * "msg_recv_refresh" broadcast asks views to redraw. Each recalled message is replaced by a
 * locally saved text notice. Read, delivery and change callbacks do nothing.
 */
package com.hyphenate.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.manager.db.EMDBManager;
import com.hyphenate.manager.domain.RobotUser;
import com.hyphenate.manager.net.IMApi;
import com.hyphenate.manager.net.response.UserInfoResponse;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.utils.LogUtils;

import java.util.List;

public class BaseMessageListener implements EMMessageListener {

    /**
     * Optional app-side receiver that stays null until setMessageListener is called; while it is
     * null, forwarding is skipped but caching, notifying and broadcasting still happen.
     */
    private EMessageListener mMessageListener = null;
    /**
     * Used to resolve string resources and to reach the LocalBroadcastManager.
     */
    private Context mContext = null;

    public BaseMessageListener(Context context) {
        mContext = context;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // notify new message
        for (EMMessage message : messages) {
            if (mMessageListener != null) {
                mMessageListener.onMessageReceived(message);
            }
            // Runs for every message, but a network request is made only when the sender is not
            // cached yet.
            addUser(message.getFrom());
            if (!EMManager.getInstance().hasForegroundActivies()) {
                EMManager.getInstance().getNotifier().notify(message);
            }
        }
        // Sent once after the loop, so a batch of N messages triggers one refresh rather than N.
        Intent intent = new Intent();
        intent.setAction("msg_recv_refresh");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // Command messages are only forwarded, with no user lookup, notification or broadcast.
        for (EMMessage message : messages) {
            if (mMessageListener != null) {
                mMessageListener.onCmdMessageReceived(message);
            }
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> message) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        for (EMMessage msg : messages) {
            // A recalled group message that mentioned this user no longer counts, so the group's
            // at-me marker is removed.
            if(msg.getChatType() == EMMessage.ChatType.GroupChat && EaseAtMessageHelper.get().isAtMeMsg(msg)){
                EaseAtMessageHelper.get().removeAtMeGroup(msg.getTo());
            }
            // Builds a replacement received text message that copies the recalled one's sender,
            // recipient, chat type and timestamp, so the notice sorts where the original was. It
            // is stored already read and carries the message_recall attribute.
            EMMessage msgNotification = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            EMTextMessageBody txtBody = new EMTextMessageBody(String.format(mContext.getString(R.string.msg_recall_by_user), msg.getFrom()));
            msgNotification.addBody(txtBody);
            msgNotification.setFrom(msg.getFrom());
            msgNotification.setTo(msg.getTo());
            msgNotification.setUnread(false);
            msgNotification.setMsgTime(msg.getMsgTime());
            msgNotification.setLocalTime(msg.getMsgTime());
            msgNotification.setChatType(msg.getChatType());
            msgNotification.setAttribute("message_recall", true);
            EMClient.getInstance().chatManager().saveMessage(msgNotification);
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }

    public void setMessageListener(EMessageListener listener) {
        mMessageListener = listener;
    }

    /**
     * A cached sender is only logged; otherwise reqUserInfo fills the cache asynchronously.
     */
    public void addUser(String userName) {
        RobotUser user = EMManager.getInstance().isExistUser(userName);
        if (user == null) {
            reqUserInfo(userName);
        } else {
            LogUtils.e("BaseMessageListener",userName+"内存已缓存");
        }
    }

    /**
     * On an OK response, the profile is stored in both the in-memory contact map and the database,
     * marked as a friend, with the nickname reused as the remark name. A refresh broadcast then
     * lets lists redraw. Errors and non-OK responses are dropped, so the same user is requested
     * again on their next message.
     */
    public void reqUserInfo(String userName) {
        IMApi.reqUserInfo(userName)
                .subscribe(res -> {
                    if (res.isOk()) {
                        UserInfoResponse.ResultBean userInfo = res.getResult();
                        userInfo.getUserName();
                        String nickName = userInfo.getNickname();
                        String avatar = userInfo.getHeaderImage();
                        RobotUser user = new RobotUser(userName);
                        user.setChecked(false);
                        user.setAvatar(avatar);
                        user.setNickname(nickName);
                        user.setIsFriend(1);
                        user.setRemarksName(nickName);
                        EMManager.getInstance().getContactList().put(userName, user);
                        EMDBManager.getInstance().saveRobotList(user);
                        Intent intent = new Intent();
                        intent.setAction("msg_recv_refresh");
                        LocalBroadcastManager.getInstance(BaseAppli.getContext().getApplicationContext()).sendBroadcast(intent);
                    }
                },
                        throwable -> {
                        });
    }


}
