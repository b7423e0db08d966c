/*
 * Shows a paged list of answers from AnswerPresenter in ActivityAnswerAdapter, with
 * pull-to-refresh and load-more. onResume and lazyLoad request page 1 without forcing. Login and
 * refresh broadcasts force a reload that clears the list if nothing comes back, and a "login_out"
 * broadcast clears it directly. pageNum holds the next page for load-more and is advanced by the
 * success callback.
 */
package app.welnenix.main.ui.fragment.activity;

import android.annotation.SuppressLint;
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

import app.welnenix.main.R;
import app.welnenix.main.model.net.response.AnswerResponse;
import app.welnenix.main.presenter.AnswerPresenter;
import app.welnenix.main.ui.adapter.ActivityAnswerAdapter;
import app.welnenix.main.view.AnswerIView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnenix.component.base.BasePageFragment;
import com.welnenix.component.broadcast.LocalBroadCastManager;
import com.welnenix.component.common.RefreshStatus;

/**
 * 活动中心首页面
 */
@SuppressLint("ValidFragment")
public class AnswerFragment extends BasePageFragment implements AnswerIView {

    private RecyclerView recyclerView;
    private ActivityAnswerAdapter mActivityAnswerAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private AnswerPresenter mAnswerPresenter;
    /**
     * Next page for load-more. It is set to 2 after any initial or refresh success.
     */
    private int pageNum = 1;
    /**
     * When true, an initial load that is empty or fails clears the list. Only the login/refresh
     * receiver sets it.
     */
    private boolean isForceRefresh = false;
    private LoginBroadcastReceiver mLoginBroadcastReceiver;

    public AnswerFragment() {
    }

    @SuppressLint("ValidFragment")
    public AnswerFragment(int pageIndex) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it exists before onResume or lazyLoad request data.
        mAnswerPresenter = new AnswerPresenter(getContext());
        mAnswerPresenter.attachWeakView(this);

        mLoginBroadcastReceiver = new LoginBroadcastReceiver();
        // A single receiver handles the login and refresh actions, and each one forces a reload
        // from page 1.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        intentFilter.addAction("login_success");
        intentFilter.addAction("logindex");
        intentFilter.addAction("refresh_activity");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mLoginBroadcastReceiver,intentFilter);

        LocalBroadCastManager.Companion.getInstance( getContext()).registerBroadcastReceiver("login_out", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The adapter is only created in onViewCreated, so a logout broadcast arriving
                // earlier must skip the clear.
                if(mActivityAnswerAdapter != null){
                    mActivityAnswerAdapter.clear();
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_answer_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForceRefresh = false;
        // Asks for page 1 directly without resetting pageNum. The success callback sets pageNum to
        // 2 anyway.
        mAnswerPresenter.findAllAnswers(RefreshStatus.LOAD_INIT, 1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = findViewById(R.id.rlv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mActivityAnswerAdapter = new ActivityAnswerAdapter(getContext());
        recyclerView.setAdapter(mActivityAnswerAdapter);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isForceRefresh = false;
            // Requests pageNum, the next unseen page.
            reqAnswerData(RefreshStatus.LOAD_MORE);
        });
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isForceRefresh = false;
            mAnswerPresenter.findAllAnswers(RefreshStatus.LOAD_REFRESH, 1);
        });
    }

    @Override
    protected void lazyLoad() {
        pageNum = 1;
        isForceRefresh = false;
        reqAnswerData(RefreshStatus.LOAD_INIT);
    }


    private void reqAnswerData(RefreshStatus refreshStatus) {
        mAnswerPresenter.findAllAnswers(refreshStatus, pageNum);
    }

    @Override
    public void onLoadAnswersSuccess(RefreshStatus refreshStatus, AnswerResponse.ResultBean result) {
        // Defaults to 1 when the result is null, so a load-more past page 1 then adds nothing.
        int pages = 1;
        if (result != null)
            pages = result.getPages();
        switch (refreshStatus) {
            case LOAD_INIT:
                // Set before checking the list, so even an empty first page makes the next
                // load-more ask for page 2.
                pageNum = 2;
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    mActivityAnswerAdapter.setDatas(result.getList());
                } else {
                    if (isForceRefresh)
                        mActivityAnswerAdapter.clear();
                }
                break;

            case LOAD_REFRESH:
                pageNum = 2;
                mSmartRefreshLayout.finishRefresh();
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    mActivityAnswerAdapter.setDatas(result.getList());
                }
                break;

            case LOAD_MORE:
                // With pages 3, a request for page 3 succeeds, pageNum becomes 4 and the rows are
                // appended. A later request for page 4 fails this check, so nothing is added and
                // pageNum stays 4. finishLoadMore runs either way.
                if (pageNum <= pages) {
                    pageNum++;
                    if (result != null && result.getList() != null && result.getList().size() > 0) {
                        mActivityAnswerAdapter.addDatas(result.getList());
                    }
                }
                mSmartRefreshLayout.finishLoadMore();
                break;
        }
    }

    @Override
    public void onLoadAnswersFailed(RefreshStatus refreshStatus) {
        switch (refreshStatus) {
            case LOAD_INIT:
                // A failed initial load clears the old rows only when it was forced by a login or
                // refresh broadcast.
                if (isForceRefresh)
                    mActivityAnswerAdapter.clear();
                break;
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
        // Unregisters only if onCreate got as far as creating the receiver.
        if (mLoginBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLoginBroadcastReceiver);
        }
        LocalBroadCastManager.Companion.getInstance( getContext()).destroy("login_out");
    }

    private class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts paging at page 1 and forces the load, so an empty or failed response clears
            // rows left from before login.
            isForceRefresh = true;
            pageNum = 1;
            reqAnswerData(RefreshStatus.LOAD_INIT);
        }
    }
}
