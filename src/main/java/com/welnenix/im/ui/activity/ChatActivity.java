package com.welnenix.im.ui.activity;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;

/**
 * 聊天页面: extras chatType (1 single, 2 group), userId (the IM user or group id), user_nick_name,
 * forward_msg_id. The open chat is kept in activityInstance.
 */
@Route(path = "/welnenixIm/chat/chatActivity")
public class ChatActivity extends BaseActivity {

    public static ChatActivity activityInstance;

    private EaseTitleBar titleBar;

    @Override
    public int layoutID() {
        return R.layout.activity_chat_layout;
    }

    @Override
    public void initView() {
        activityInstance = this;
        titleBar = findViewById(R.id.title_bar);
        String nickName = getIntent().getStringExtra("user_nick_name");
        titleBar.setTitle(TextUtils.isEmpty(nickName) ? getIntent().getStringExtra("userId") : nickName);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initListener() {
        titleBar.setLeftLayoutClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
