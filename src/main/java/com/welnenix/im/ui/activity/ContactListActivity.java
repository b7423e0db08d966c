/*
 * Hosts a ContactListFragment in fl_root_view and keeps it up to date from two sources. A local
 * broadcast with action "action_contact_changed" makes the fragment refresh. An RxBus event with
 * code 512 carries a user name that the fragment removes. Both subscriptions are set up during
 * creation and taken down in onDestroy.
 */
package com.welnenix.im.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.component.broadcast.LocalBroadCastManager;
import com.welnenix.component.rxbus.RxBus;
import com.welnenix.component.rxbus.Subscribe;
import com.welnenix.component.rxbus.ThreadMode;
import com.welnenix.im.ui.fragment.ContactListFragment;

/**
 * 联系人列表页面
 */
@Route(path = "/welnenixIm/contact/myfriends")
public class ContactListActivity extends BaseActivity {
    private ContactListFragment contactListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pairs with unRegister in onDestroy; the bus delivers code 512 events to
        // eventRefreshContact while the activity is registered.
        RxBus.getDefault().register(this);
    }

    @Override
    public int layoutID() {
        return R.layout.activity_contact_list_layout;
    }

    @Override
    public void initView() {
        contactListFragment = new ContactListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_root_view, contactListFragment).commit();
        //联系人变化本地广播
        LocalBroadCastManager.Companion.getInstance(this).registerBroadcastReceiver("action_contact_changed", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The check stops a broadcast from calling refresh on a fragment that has not been
                // created yet.
                if (contactListFragment != null) {
                    contactListFragment.refresh();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Only String events with code 512 reach this method, on the main thread. It calls the
     * fragment without a null check, so it relies on initView having run.
     */
    @Subscribe(code = 512, threadMode = ThreadMode.MAIN)
    public void eventRefreshContact(String userName) {
        contactListFragment.deleteContact(userName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed by the same action key it was registered under in initView.
        LocalBroadCastManager.Companion.getInstance(this).destroy("action_contact_changed");
        RxBus.getDefault().unRegister(this);
    }
}
