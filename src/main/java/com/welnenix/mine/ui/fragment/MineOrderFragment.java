/*
 * Lists the user's orders of one type, taken from the "orderType" argument and replaced by "all"
 * when empty, with pull-to-refresh and load-more. Every full reload goes through reqRefreshData,
 * which restarts at page 1 as LOAD_REFRESH. It runs when the fragment becomes visible, on the
 * refresh gesture, and on a "refresh_activity" local broadcast. Load-more advances mCurrentPageNum
 * only while it is below mTotalPageNum, which each successful response recomputes through
 * PageUtils from the total count and a page size of 20. The adapter is given the presenter and
 * order type, and its countdown timers are cancelled in onDestroy.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.welnenix.component.base.BasePageFragment;
import com.welnenix.component.common.RefreshStatus;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.response.OrderListResponse;
import com.welnenix.mine.presenter.MineOrderPresenter;
import com.welnenix.mine.ui.adapter.MineOrderAdapter;
import com.welnenix.mine.util.PageUtils;
import com.welnenix.mine.view.MineOrderIView;

public class MineOrderFragment extends BasePageFragment implements MineOrderIView {

    private RecyclerView mRlvList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MineOrderAdapter mAdapter;
    private TextView tvNullData;
    private MineOrderPresenter mPresenter;
    private String mOrderListType = "all";
    /**
     * The page last requested. reqLoadMore raises it before sending, and a failed load-more lowers
     * it again.
     */
    private int mCurrentPageNum = 1;
    /**
     * Starts at 1, so load-more shows the no-more toast until a successful response sets the real
     * count.
     */
    private int mTotalPageNum = 1;

    public MineOrderFragment() {
        mPresenter = new MineOrderPresenter(getContext());
        mPresenter.attachWeakView(this);// 绑定View
    }

    public static MineOrderFragment getInstance(String orderType) {
        MineOrderFragment f = new MineOrderFragment();
        Bundle args = new Bundle();
        args.putString("orderType", orderType);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_mine_order;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBroadcastReceiver is assigned by a field initializer, so it is already set by the time
        // onCreate runs.
        if (this.mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, new IntentFilter("refresh_activity"));
        }
    }

    /**
     * This may run before onViewCreated; the request is then left to onViewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is created in onViewCreated, so a non-null adapter also means the views exist.
        if (getUserVisibleHint() && mAdapter != null) {
            if (TextUtils.isEmpty(mOrderListType))
                mOrderListType = "all";
            reqRefreshData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mOrderListType = getArguments().getString("orderType");
        }

        tvNullData = view.findViewById(R.id.tv_null_data);
        mRlvList = view.findViewById(R.id.rv_list);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            reqRefreshData();
        });
        mSmartRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            reqLoadMore();
        });
        mRlvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MineOrderAdapter(getContext());
        mRlvList.setAdapter(mAdapter);
        // This runs before the empty-to-"all" fallback below, so the adapter can receive a null or
        // empty order type.
        mAdapter.setPresenterAndOrderType(mPresenter, mOrderListType);
        // Covers a fragment that is already visible when its views are created, since the earlier
        // setUserVisibleHint call found no adapter.
        if (getUserVisibleHint()) {
            if (TextUtils.isEmpty(mOrderListType))
                mOrderListType = "all";
            reqRefreshData();
        }
    }

    @Override
    protected void lazyLoad() {

    }

    private void reqRefreshData() {
        mCurrentPageNum = 1;
        mPresenter.reqMyOrderList(RefreshStatus.LOAD_REFRESH, mOrderListType, mCurrentPageNum);
    }

    private void reqLoadMore() {
        // Example with mTotalPageNum = 3: pages 2 and 3 load. After that, a load-more shows the
        // toast and closes the footer without sending a request.
        if (mCurrentPageNum < mTotalPageNum) {
            mCurrentPageNum++;
            mPresenter.reqMyOrderList(RefreshStatus.LOAD_MORE, mOrderListType, mCurrentPageNum);
        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_more_order), Toast.LENGTH_LONG).show();
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadListOrderSuccess(RefreshStatus loadType, OrderListResponse orderListResponse) {
        if (orderListResponse != null && orderListResponse.getResult() != null) {
            // Recomputed on every success, whether refresh or load-more.
            mTotalPageNum = PageUtils.getPageTotalNumber(orderListResponse.getResult().getTotal(), 20);
            if (loadType == RefreshStatus.LOAD_REFRESH) {
                mAdapter.setData(orderListResponse.getResult().getList());
            }else {
                mAdapter.addData(orderListResponse.getResult().getList());
            }

            // Checks the adapter's whole list after setting or appending, so an empty load-more
            // page keeps the list visible when earlier rows exist.
            if (mAdapter.getDatas().isEmpty()) {
                mRlvList.setVisibility(View.GONE);
                tvNullData.setVisibility(View.VISIBLE);
            } else {
                mRlvList.setVisibility(View.VISIBLE);
                tvNullData.setVisibility(View.GONE);
            }
        }
        // Runs even when the response or its result is null, so the refresh or load-more animation
        // always ends.
        changeRefreshStatus(loadType);
    }

    @Override
    public void onLoadListOrderFailed(RefreshStatus loadType) {
        // Undoes reqLoadMore's increment so the next load-more retries the same page. For example,
        // a failed request for page 2 sets the counter back to 1, and the next load-more asks for
        // page 2 again.
        if (loadType == RefreshStatus.LOAD_MORE && mCurrentPageNum > 1) {
            mCurrentPageNum--;
        }
        changeRefreshStatus(loadType);
    }

    private void changeRefreshStatus(RefreshStatus loadType) {
        switch (loadType) {
            // LOAD_INIT and LOAD_REFRESH both end the refresh animation.
            case LOAD_INIT:
            case LOAD_REFRESH:
                mSmartRefreshLayout.finishRefresh();
                break;
            case LOAD_MORE:
                mSmartRefreshLayout.finishLoadMore();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPresenter.detachWeakView();
        if (mAdapter != null) {
            // Only runs when onViewCreated created the adapter. It cancels the adapter's countdown
            // timers.
            mAdapter.canCelAllCountDownTimer();
        }

        if (this.mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void doCancelOrder(boolean isSuccess) {

    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(mOrderListType))
                mOrderListType = "all";
            reqRefreshData();
        }
    };
}
