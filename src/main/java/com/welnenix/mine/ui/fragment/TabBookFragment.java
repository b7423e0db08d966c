/*
 * Shows a paged list of activities published by the user whose id arrives in the "userId"
 * argument, loaded through TaPublishCoursePresenter with a fixed argument of 2. init builds the
 * list and adapter, sends the first request, and attaches the refresh and load-more listeners.
 * Results return through onLoadDataSuccess or onLoadDataFalied with the RefreshStatus that started
 * them. pageIndex is the next page to request: a non-empty first or refreshed page sets it to 2,
 * and each appended page advances it. The adapter is told whether the viewed user is the signed-in
 * user.
 */
package com.welnenix.mine.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welnenix.component.base.BaseFragment;
import com.welnenix.component.common.RefreshStatus;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.common.entity.ActivityEntity;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.response.ActivityCourseResponse;
import com.welnenix.mine.presenter.TaPublishCoursePresenter;
import com.welnenix.mine.ui.adapter.ActivityCourseAdapter;
import com.welnenix.mine.view.TaPublishCourseIView;

import java.util.ArrayList;

/**
 * 他的活动
 */
public class TabBookFragment extends BaseFragment implements TaPublishCourseIView {

    private SmartRefreshLayout mSmartRefreshLayout;
    private ActivityCourseAdapter mAdapter;
    private TaPublishCoursePresenter mTaPublishCoursePresenter;
    /**
     * Refresh resets this to 1 before its request. Only a successful non-empty result moves it
     * past 1.
     */
    private int pageIndex = 1;

    @Override
    public int layoutID() {
        return R.layout.fragment_tab_certificate;
    }

    @Override
    public void init(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_certificate);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        mSmartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);

        // A missing "userId" key yields an empty string, so the equals check below runs on a
        // non-null value.
        String userId = getArguments().getString("userId", "");
        mTaPublishCoursePresenter = new TaPublishCoursePresenter(getContext());
        mTaPublishCoursePresenter.attachWeakView(this);
        // 1 when the id matches the signed-in user's id from UserPreferences, otherwise 0. The
        // adapter receives it as an int flag.
        int mySelf = 0;
        if (userId.equals(UserPreferences.getUserInfo().getId())) {//说明是查看自己的个人中心
            mySelf = 1;
        }
        mAdapter = new ActivityCourseAdapter(getActivity(), mySelf);
        recyclerView.setAdapter(mAdapter);

        // The first request goes out with pageIndex 1, before the listeners are attached.
        mTaPublishCoursePresenter.reqTaPublishCourese(RefreshStatus.LOAD_INIT, userId, 2, pageIndex);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests pageIndex as it stands. It advances only when a response is appended.
                mTaPublishCoursePresenter.reqTaPublishCourese(RefreshStatus.LOAD_MORE, userId, 2, pageIndex);
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                mTaPublishCoursePresenter.reqTaPublishCourese(RefreshStatus.LOAD_REFRESH, userId, 2, pageIndex);
            }
        });
    }

    @Override
    public void onLoadDataSuccess(RefreshStatus loadType, ActivityCourseResponse.ResultBean mTaPublishCourseData) {
        int pages = mTaPublishCourseData.getPages(); //总页数
        ArrayList<ActivityEntity> list = mTaPublishCourseData.getList();
        switch (loadType) {
            case LOAD_INIT:
                // An empty or null first page leaves pageIndex and the adapter unchanged.
                if (list != null && list.size() > 0) {
                    pageIndex = 2;
                    mAdapter.setData(list);
                }
                break;
            case LOAD_REFRESH:
                mSmartRefreshLayout.finishRefresh();
                // A refresh that returns no rows keeps the old rows on screen, with pageIndex left
                // at 1.
                if (list != null && list.size() > 0) {
                    pageIndex = 2;
                    mAdapter.setData(list);
                }
                break;
            case LOAD_MORE:
                mSmartRefreshLayout.finishLoadMore();
                if (list != null && list.size() > 0) {
                    // Rows are added only while pageIndex <= pages; once pageIndex passes pages,
                    // load-more results are dropped.
                    if (pageIndex <= pages) {
                        // Example with pages = 2: the first page sets pageIndex to 2, load-more
                        // fetches page 2 and moves it to 3. The next load-more asks for page 3,
                        // and its rows are dropped because 3 > 2.
                        pageIndex ++;
                        mAdapter.addData(list);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadDataFalied(RefreshStatus loadType) {
        // A LOAD_INIT failure makes no layout call. After a failed refresh, pageIndex stays at 1.
        switch (loadType) {
            case LOAD_REFRESH:
                mSmartRefreshLayout.finishRefresh();
                break;
            case LOAD_MORE:
                mSmartRefreshLayout.finishLoadMore();
                break;
        }
    }
}
