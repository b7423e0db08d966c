/*
 * Shows the blacklist reached through the "/black/list" route. initData loads nothing; the list is
 * fetched in onResume instead, so it is loaded on first display and loaded again each time the
 * screen comes back to the front. An OK response replaces the adapter's data with the returned
 * list. A response that is not OK, or an error, leaves the list as it was.
 */
package com.welnenix.im.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.welnenix.main.model.net.IMApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.im.model.net.response.BlackListResponse;
import com.welnenix.im.ui.adapter.BlackListAdapter;

import java.util.ArrayList;

/**
 * 黑名单页面
 */
@Route(path = "/black/list")
public class BlacklistActivity extends BaseActivity {
    private EaseTitleBar titleBar;
    private RecyclerView rlvListView;
    private BlackListAdapter mBlackListAdapter;

    @Override
    public int layoutID() {
        return R.layout.activity_black_list_layout;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.text_black_list));
        rlvListView = findViewById(R.id.rlv_view);
        rlvListView.setLayoutManager(new LinearLayoutManager(this));
        mBlackListAdapter = new BlackListAdapter(this);
        rlvListView.setAdapter(mBlackListAdapter);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData means blacklist changes made on another screen
        // show up on return.
        reqBlacklist();
    }

    private void reqBlacklist() {
        // The error callback is empty, so a failed request keeps the last shown list without
        // telling the user.
        IMApi.reqBlackList().subscribe(blackListResponse -> {
            if (blackListResponse.isOk()) {
                // On an OK response this chain needs the result, blacklist and list to all be
                // present.
                ArrayList<BlackListResponse.ResultBean.BlacklistBean.ListBean> list = blackListResponse.getResult().getBlacklist().getList();
                mBlackListAdapter.setData(list);
            }
        }, throwable -> {
        });
    }
}
