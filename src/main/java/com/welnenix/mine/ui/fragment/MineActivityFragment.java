/*
 * Shows the user's activities for one tab, with pull-to-refresh and load-more on a
 * SmartRefreshLayout. The "index" argument chooses the activity type (index 0 requests type 2,
 * index 1 requests type 1) and is also compared with incoming refresh broadcasts. Requests go
 * through MineActivityPresenter at 20 rows per page, and results come back through
 * onLoadMyActivitySuccess or onLoadMyActivityFailed, tagged with the RefreshStatus that started
 * them. pageIndex tracks the next page for load-more. Two local broadcasts reload from page 1:
 * "logindex" with play type 0, and "activity_refresh" with the play type it carries.
 */
package com.welnenix.mine.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.welnenix.component.base.BasePageFragment;
import com.welnenix.component.broadcast.LocalBroadCastManager;
import com.welnenix.component.common.RefreshStatus;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.response.MineActivityResponse;
import com.welnenix.mine.presenter.MineActivityPresenter;
import com.welnenix.mine.ui.adapter.MineActivityAdapter;
import com.welnenix.mine.view.MineActivityIView;

public class MineActivityFragment extends BasePageFragment implements MineActivityIView {

    private RecyclerView mRlvList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MineActivityAdapter mActivityAdapter;
    private TextView tvNullData;
    private RelativeLayout rlMainView;
    /**
     * Tab position from the "index" argument, re-read from the arguments before each use. It is
     * separate from pageIndex.
     */
    private int mPageIndex = 0;
    private MineActivityPresenter mAactivityPresenter;
    private RefreshBroadcastReceiver mRefreshBroadcastReceiver;
    /**
     * reqActivityData overwrites this from the tab position, and leaves it at its current value
     * for any index other than 0 or 1.
     */
    private int mActivityType = 1;
    /**
     * Next page that load-more will request. It stays 1 until a first non-empty initial or refresh
     * result sets it to 2.
     */
    private int pageIndex = 1;
    /**
     * Starts at 0 and is replaced only by a matching "activity_refresh" broadcast. Refresh and
     * load-more reuse it.
     */
    private int mPlayTypeId = 0;

    public MineActivityFragment() {
        mAactivityPresenter = new MineActivityPresenter(getContext());
        mAactivityPresenter.attachWeakView(this);// 绑定View
    }

    public static MineActivityFragment getInstance(int index) {
        MineActivityFragment f = new MineActivityFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_mine_activity;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPageIndex = getArguments().getInt("index");
        rlMainView = view.findViewById(R.id.rl_main_view);
        tvNullData = view.findViewById(R.id.tv_null_data);
        mSmartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        mRlvList = view.findViewById(R.id.rv_list);
        mRlvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter also receives the tab position.
        mActivityAdapter = new MineActivityAdapter(getContext(), mPageIndex);
        mRlvList.setAdapter(mActivityAdapter);

        // Refresh asks for page 1 but keeps the current mActivityType and play type filter; a
        // failed refresh leaves pageIndex as it was.
        mSmartRefreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            mPageIndex = getArguments().getInt("index");
            mAactivityPresenter.reqMyActivity(RefreshStatus.LOAD_REFRESH, mActivityType, mPlayTypeId, 1,20);
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            mAactivityPresenter.reqMyActivity(RefreshStatus.LOAD_MORE, mActivityType, mPlayTypeId, pageIndex, 20);
        });

        // The empty-data text stays visible until a non-empty first page arrives.
        rlMainView.setVisibility(View.GONE);
        tvNullData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers are registered in onCreate and removed in onDestroy. This one reloads
        // page 1 with play type 0 but leaves mPlayTypeId as it is, so later refreshes keep the
        // earlier filter.
        LocalBroadCastManager.Companion.getInstance(getContext()).registerBroadcastReceiver("logindex", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reqActivityData(0);
            }
        });
        mRefreshBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter02 = new IntentFilter("activity_refresh");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRefreshBroadcastReceiver, filter02);
    }

    @Override
    protected void lazyLoad() {
        reqActivityData(mPlayTypeId);
    }

    /**
     * Resets pageIndex to 1 and requests page 1 as LOAD_INIT. For example, tab index 0 with
     * playType 3 requests activity type 2, play type 3, page 1, 20 rows.
     */
    private void reqActivityData(int playType) {
        mPageIndex = getArguments().getInt("index");
        if (mPageIndex == 0) {
            mActivityType = 2;
        }else if (mPageIndex == 1) {
            mActivityType = 1;
        }

        if (mAactivityPresenter != null) {
            pageIndex = 1;
            mAactivityPresenter.reqMyActivity(RefreshStatus.LOAD_INIT, mActivityType, playType, pageIndex, 20);
        }
    }

    @Override
    public void onLoadMyActivitySuccess(RefreshStatus loadType, MineActivityResponse mineActivityResponse) {
        // Total page count from the server. Only the LOAD_MORE branch uses it.
        int pages = mineActivityResponse.getResult().getPages();
        switch (loadType) {
            case LOAD_INIT:
                // No layout call is needed for LOAD_INIT, since no refresh or load-more gesture is
                // pending. An empty result hides the list but leaves the adapter's previous rows
                // in place.
                if (mineActivityResponse.getResult().getList() != null && mineActivityResponse.getResult().getList().size() > 0) {
                    rlMainView.setVisibility(View.VISIBLE);
                    tvNullData.setVisibility(View.GONE);
                    pageIndex = 2;
                    mActivityAdapter.setData(mineActivityResponse.getResult().getList());
                }else {
                    rlMainView.setVisibility(View.GONE);
                    tvNullData.setVisibility(View.VISIBLE);
                }
                break;
            case LOAD_REFRESH:
                mSmartRefreshLayout.finishRefresh();
                if (mineActivityResponse.getResult().getList() != null && mineActivityResponse.getResult().getList().size() > 0) {
                    rlMainView.setVisibility(View.VISIBLE);
                    tvNullData.setVisibility(View.GONE);
                    pageIndex = 2;
                    mActivityAdapter.setData(mineActivityResponse.getResult().getList());
                }else {
                    rlMainView.setVisibility(View.GONE);
                    tvNullData.setVisibility(View.VISIBLE);
                }
                break;
            case LOAD_MORE:
                mSmartRefreshLayout.finishLoadMore();
                if (mineActivityResponse.getResult().getList() != null && mineActivityResponse.getResult().getList().size() > 0) {
                    rlMainView.setVisibility(View.VISIBLE);
                    tvNullData.setVisibility(View.GONE);
                    // A page is appended while pageIndex <= pages, including the last page. An
                    // empty page leaves the list and view state as they are.
                    if (pageIndex <= pages) {
                        // Example with pages = 3: the first page sets pageIndex to 2, load-more
                        // fetches page 2 (pageIndex becomes 3), then page 3 (becomes 4). The next
                        // load-more asks for page 4, and its rows are not added because 4 > 3.
                        pageIndex ++;
                        mActivityAdapter.addData(mineActivityResponse.getResult().getList());
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadMyActivityFailed(RefreshStatus loadType) {
        // A LOAD_INIT failure makes no layout call. View state and pageIndex stay unchanged on
        // every failure.
        switch (loadType) {
            case LOAD_REFRESH:
                mSmartRefreshLayout.finishRefresh();
                break;
            case LOAD_MORE:
                mSmartRefreshLayout.finishLoadMore();
                break;
        }
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to 0 when missing, so a broadcast without "pageIndex" targets
            // tab 0. Only the tab whose position matches stores the play type and reloads.
            int pageIndex = intent.getIntExtra("pageIndex", 0);
            int playType = intent.getIntExtra("playType", 0);
            mPageIndex = getArguments().getInt("index");
            if (pageIndex == mPageIndex) {
                mPlayTypeId = playType;
                reqActivityData(mPlayTypeId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both receivers registered in onCreate.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRefreshBroadcastReceiver);
        LocalBroadCastManager.Companion.getInstance(getContext()).destroy("logindex");
    }
}
