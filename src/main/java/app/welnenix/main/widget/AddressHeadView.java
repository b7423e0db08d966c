package app.welnenix.main.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.welnenix.main.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.manager.db.InviteMessgeDao;
import com.welnenix.component.broadcast.LocalBroadCastManager;

/**
 * Contacts header with navigation rows and a badge shown while unread invite messages exist.
 */
public class AddressHeadView extends FrameLayout implements View.OnClickListener {
    private InviteMessgeDao inviteMessgeDao;
    private TextView tvUnReadMsg;


    public AddressHeadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AddressHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddressHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AddressHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        inflate(getContext(), R.layout.layout_address_head, this);
        findViewById(R.id.rl_create_group).setOnClickListener(this);
        findViewById(R.id.rl_my_friend).setOnClickListener(this);
        findViewById(R.id.rl_my_attention).setOnClickListener(this);
        findViewById(R.id.rl_recommend).setOnClickListener(this);
        findViewById(R.id.rl_blacklist).setOnClickListener(this);
        tvUnReadMsg = findViewById(R.id.unread_msg_number);


        // The guard only matters if initView is called again; the field is null on the first call.
        if (inviteMessgeDao == null) {
            inviteMessgeDao = new InviteMessgeDao(getContext());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refresh on attach, because invite messages may have changed while the view was detached.
        refreshUnreadMsg();
        // Registers under "action_contact_changed"; onDetachedFromWindow destroys that same key,
        // so the two strings must stay equal.
        LocalBroadCastManager.Companion.getInstance(getContext()).registerBroadcastReceiver("action_contact_changed", new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                refreshUnreadMsg();
            }
        });
    }

    public void refreshUnreadMsg() {
        // The badge shows only for a count above zero; a zero count or a missing DAO hides it.
        if (inviteMessgeDao != null && inviteMessgeDao.getUnreadMessagesCount() > 0) {
            tvUnReadMsg.setVisibility(VISIBLE);
        } else {
            tvUnReadMsg.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadCastManager.Companion.getInstance(getContext()).destroy("action_contact_changed");
    }

    @Override
    public void onClick(View v) {
        // Row ids are compared in an if chain rather than a switch, so they need not be
        // compile-time constants.
        int id = v.getId();
        if (id == R.id.rl_create_group) {
            ARouter.getInstance().build("/welnenixIm/group/creategroup").navigation();
        } else if (id == R.id.rl_my_friend) {
            ARouter.getInstance().build("/welnenixIm/contact/myfriends").navigation();
        } else if (id == R.id.rl_my_attention) {
            ARouter.getInstance().build("/minemy/attention").navigation();
        } else if (id == R.id.rl_recommend) {
            ARouter.getInstance().build("/my/recommend").navigation();
        } else if (id == R.id.rl_blacklist) {
            ARouter.getInstance().build("/black/list").navigation();
        }
    }
}
