/*
 * Lists the courses a user has published, with pull-to-refresh and paged load-more driven through
 * TaPublishCoursePresenter. init attaches this fragment as the presenter's view and picks the
 * adapter mode by comparing the shown user with the signed-in user. It then sends the first
 * LOAD_INIT request. The presenter answers through onLoadDataSuccess or onLoadDataFalied with a
 * RefreshStatus, which decides whether the adapter is replaced or appended and which animation to
 * stop. pageIndex is the shared cursor holding the next page to request.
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
 * 个人主页-发布课程
 */
public class TabPublishFragment extends BaseFragment implements TaPublishCourseIView {

    //发布课程 Adapater
    private ActivityCourseAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Starts at 1; a non-empty first page or refresh moves it to 2, and each appended page
     * advances it by one.
     */
    private int pageIndex = 1;

    @Override
    public int layoutID() {
        // Reuses the certificate layout, so the views looked up below are rv_certificate and
        // smartRefreshLayout.
        return R.layout.fragment_tab_certificate;
    }

    private TaPublishCoursePresenter mTaPublishCoursePresenter;
    @Override
    public void init(View rootView) {
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        String userId = getArguments().getString("userId", "");
        mTaPublishCoursePresenter = new TaPublishCoursePresenter(getContext());
        mTaPublishCoursePresenter.attachWeakView(this);

        RecyclerView rvCertificate = rootView.findViewById(R.id.rv_certificate);
        rvCertificate.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCertificate.setHasFixedSize(true);

        // 1 表示当前用户本人的主页
        int isSelf = userId.equals(UserPreferences.getUserInfo().getId()) ? 1 : 0;
        mAdapter = new ActivityCourseAdapter(getActivity(), isSelf);
        rvCertificate.setAdapter(mAdapter);

        mTaPublishCoursePresenter.reqTaPublishCourese(RefreshStatus.LOAD_INIT, userId, 1, pageIndex);

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the current pageIndex; the counter only moves once a successful
                // response arrives, so a failed load-more retries the same page.
                mTaPublishCoursePresenter.reqTaPublishCourese(RefreshStatus.LOAD_MORE, userId, 1, pageIndex);
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request so a refresh fetches the first page again.
                pageIndex = 1;
                mTaPublishCoursePresenter.reqTaPublishCourese(RefreshStatus.LOAD_REFRESH, userId, 1, pageIndex);
            }
        });
    }

    @Override
    public void onLoadDataSuccess(RefreshStatus refreshStatus, ActivityCourseResponse.ResultBean resultBean) {
        int pages = resultBean.getPages();
        ArrayList<ActivityEntity> list = resultBean.getList();
        switch (refreshStatus) {
            // Nothing here starts a refresh or load-more animation for LOAD_INIT, so none is
            // finished.
            case LOAD_INIT:
                // An empty or null first page leaves the adapter untouched and pageIndex at 1.
                if (list != null && list.size() > 0) {
                    pageIndex = 2;
                    mAdapter.setData(list);
                }
                break;
            case LOAD_REFRESH:
                mSmartRefreshLayout.finishRefresh();
                if (list != null && list.size() > 0) {
                    pageIndex = 2;
                    mAdapter.setData(list);
                }
                break;
            case LOAD_MORE:
                mSmartRefreshLayout.finishLoadMore();
                // Rows are added only while pageIndex <= pages; with pages = 3, results for
                // pageIndex 3 are added and pageIndex moves to 4.
                if (list != null && list.size() > 0 && pageIndex <= pages) {
                    pageIndex++;
                    mAdapter.addData(list);
                }
                break;
        }
    }

    @Override
    public void onLoadDataFalied(RefreshStatus refreshStatus) {
        // LOAD_INIT failures take no action because no animation is running for them.
        switch (refreshStatus) {
            case LOAD_REFRESH:
                mSmartRefreshLayout.finishRefresh();
                break;
            case LOAD_MORE:
                mSmartRefreshLayout.finishLoadMore();
                break;
        }
    }

}
