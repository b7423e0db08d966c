/*
 * Shows a user's certificates in a vertical list that reloads on pull-to-refresh. init reads the
 * user id from the arguments, attaches a TabCertificateAdapter to the RecyclerView, then initData
 * sends the first request and installs the refresh listener. Each request wraps the id in a
 * UserIdRequest and, when the response is ok, hands its result to the adapter. Success and error
 * both end the refresh animation.
 */
package com.welnenix.mine.ui.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welnenix.component.base.BaseFragment;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.MineApi;
import com.welnenix.mine.model.net.request.UserIdRequest;
import com.welnenix.mine.ui.adapter.TabCertificateAdapter;

public class TabCertificateFragment extends BaseFragment implements TabCertificateAdapter.onImgClickListener {

   private SmartRefreshLayout mSmartRefreshLayout;
    private TabCertificateAdapter mAdapter;
    private String userId;

    @Override
    public int layoutID() {
        return R.layout.fragment_tab_certificate;
    }

    @Override
    public void init(View rootView) {

        // Requires arguments to be set; a missing userId becomes an empty string, which is then
        // sent as the request id.
        userId = getArguments().getString("userId", "");
        RecyclerView rvCertificate = rootView.findViewById(R.id.rv_certificate);
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);

        rvCertificate.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCertificate.setHasFixedSize(true);
        mAdapter = new TabCertificateAdapter(getActivity(), this);
        rvCertificate.setAdapter(mAdapter);

        // Runs after the adapter is attached because the response handler writes straight into
        // mAdapter.
        initData();
    }

    private void initData() {
        reqCertificateList();

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reqCertificateList();
            }
        });
        // With load-more turned off, the list is only ever replaced as a whole and never paged.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    @SuppressLint("CheckResult")
    private void reqCertificateList() {
        UserIdRequest request = new UserIdRequest();
        request.setId(userId);
        MineApi.reqCertificateList(request)
                .subscribe(response -> {
                    // Both callbacks stop the refresh indicator so a failed request does not leave
                    // it spinning.
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                    }
                    // A response that is not ok leaves the list already on screen in place.
                    if (response.isOk()){
                        mAdapter.setData(response.getResult());
                    }
                }, throwable -> {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void onImgClickListener(String url) {

    }
}
