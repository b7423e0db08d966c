// Stand-in for EaseUI's EaseChatRowText: a plain message row, the sender's name over the text (a file's name for a
// file), on the right for a sent message and on the left for a received one.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class EaseChatRowText extends EaseChatRow {

    private TextView nameView;
    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        setOrientation(VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
        nameView = new TextView(getContext());
        nameView.setTextSize(12);
        nameView.setTextColor(0xFF999999);
        contentView = new TextView(getContext());
        contentView.setTextSize(15);
        contentView.setTextColor(0xFF333333);
        contentView.setBackgroundColor(0xFFE8F0F8);
        contentView.setPadding(pad, pad, pad, pad);
        addView(nameView);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        setGravity(sent ? Gravity.END : Gravity.START);
        EaseUser user = sent ? null : EaseUserUtils.getUserInfo(message.getFrom());
        nameView.setText(sent ? "" : user == null ? message.getFrom() : user.getNickname());
        nameView.setVisibility(sent ? GONE : VISIBLE);
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else if (message.getBody() instanceof EMNormalFileMessageBody) {
            contentView.setText(((EMNormalFileMessageBody) message.getBody()).getFileName());
        }
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
    }
}
