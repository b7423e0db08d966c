/*
 * Chat screen for one user or group, built on the IM client's chat manager. initView reads the
 * target id and title and registers for refresh broadcasts. initData first sends any forwarded
 * message, then loads the history. Every change (send, broadcast, forward) calls refresh, which
 * rebuilds the messages list from the conversation and redraws it. Outgoing messages go through
 * send, which sets group chat type from the intent before handing the message to the client.
 */
package com.welnenix.im.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.easeui.widget.presenter.EaseReminderMsgPresenter;
import com.hyphenate.easeui.widget.presenter.EaseTextPresenter;
import com.hyphenate.manager.WelnenixEMInfoManager;
import com.hyphenate.manager.domain.GroupUser;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面: extras chatType (1 single, 2 group), userId (the IM user or group id), user_nick_name,
 * forward_msg_id (a kept message to send here on opening); a group chat with no name given is titled
 * with the group's. The open chat is kept in activityInstance.
 * Shows the conversation's messages, notices (a new group's welcome, a recall) as reminder rows.
 */
@Route(path = "/welnenixIm/chat/chatActivity")
public class ChatActivity extends BaseActivity {

    /**
     * Set in initView and cleared in onDestroy only while it still points at this screen, so a
     * newer chat's instance is not wiped by an older one closing.
     */
    public static ChatActivity activityInstance;

    private EaseTitleBar titleBar;
    private ListView listView;
    private EditText etMessage;
    /**
     * The id from the "userId" extra. It serves both as the conversation id and as the recipient
     * of every message sent here.
     */
    private String toChatUsername;
    /**
     * Only a copy of the conversation's messages; refresh clears and refills it, so changes made
     * here are not saved.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private final EaseChatRowPresenter textPresenter = new EaseTextPresenter();
    private final EaseChatRowPresenter reminderPresenter = new EaseReminderMsgPresenter();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            // A message is drawn as a notice row when either attribute is true; both default to
            // false when absent.
            boolean reminder = message.getBooleanAttribute("em_create_group_msg_expression", false)
                    || message.getBooleanAttribute("message_recall", false);
            // Rows come from one of two presenters, picked per message, so a notice never uses the
            // text layout.
            return (reminder ? reminderPresenter : textPresenter).createChatRow(ChatActivity.this, message, position, this);
        }
    };
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "msg_recv_refresh" broadcast reloads the whole list; the intent's content is not
            // read.
            refresh();
        }
    };

    @Override
    public int layoutID() {
        return R.layout.activity_chat_layout;
    }

    @Override
    public void initView() {
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("userId");
        titleBar = findViewById(R.id.title_bar);
        String nickName = getIntent().getStringExtra("user_nick_name");
        // Looked up even when a nickname is given; it matters only when the extra is empty.
        GroupUser group = WelnenixEMInfoManager.getInstance().groupManager().getGroup(toChatUsername);
        if (TextUtils.isEmpty(nickName) && group != null) {
            nickName = group.getName();
        }
        // Title order: the nickname extra, then the group's name, then the raw id.
        titleBar.setTitle(TextUtils.isEmpty(nickName) ? toChatUsername : nickName);
        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        etMessage = findViewById(R.id.et_sendmessage);
        // Local broadcasts only, so only senders inside this app reach it. It is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, new IntentFilter("msg_recv_refresh"));
    }

    @Override
    public void initData() {
        String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
        // With no forward_msg_id, or an id the client does not know, nothing is forwarded.
        EMMessage forward = forwardMsgId == null ? null : EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        if (forward != null && forward.getBody() instanceof EMTextMessageBody) {
            // A text message is forwarded as a fresh text message, so the copy has a new id and
            // this chat as its recipient.
            send(EMMessage.createTxtSendMessage(((EMTextMessageBody) forward.getBody()).getMessage(), toChatUsername));
        } else if (forward != null && forward.getBody() instanceof EMNormalFileMessageBody) {
            // A file message is resent from its local path. Message bodies other than text and
            // file are skipped.
            send(EMMessage.createFileSendMessage(((EMNormalFileMessageBody) forward.getBody()).getLocalUrl(), toChatUsername));
        }
        // Runs after the forward, so the forwarded copy is already in the list.
        refresh();
    }

    @Override
    protected void initListener() {
        titleBar.setLeftLayoutClickListener(v -> finish());
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String text = etMessage.getText().toString();
            // Whitespace-only input is not sent. Other text is sent untrimmed, keeping its spaces.
            if (!TextUtils.isEmpty(text.trim())) {
                send(EMMessage.createTxtSendMessage(text, toChatUsername));
                etMessage.setText("");
                // The input is cleared before the reload, so the sent message shows at the bottom.
                refresh();
            }
        });
    }

    private void send(EMMessage message) {
        // chatType defaults to 1, so a missing extra sends as a single chat. The type has to be
        // set before sendMessage hands the message on.
        if (getIntent().getIntExtra("chatType", 1) == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void refresh() {
        // A chat with no messages yet can give null, which leaves the list empty.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is last in the list.
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
