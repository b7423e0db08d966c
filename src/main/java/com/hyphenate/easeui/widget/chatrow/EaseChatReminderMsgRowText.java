/*
 * Shows a text message as a reminder row. It inflates the reminder layout, binds only its
 * timestamp view, and writes the message text into that view; later status updates change nothing.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

public class EaseChatReminderMsgRowText extends EaseChatRow {

    public EaseChatReminderMsgRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }


    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_chat_reminder_message, this);
    }
    
    @Override
    protected void onFindViewById() {
    	timeStampView = (TextView) findViewById(R.id.timestamp);
    }

    @Override
    protected void onSetUpView() {
        // Precondition: the message must carry a text body, because this unchecked cast throws
        // ClassCastException for any other body type.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        timeStampView.setText(txtBody.getMessage());
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
    }

}
