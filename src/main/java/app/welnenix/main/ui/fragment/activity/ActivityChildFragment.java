/*
 * Shows one tab's paged list of activities, loaded through ActivityPresenter into ActivityAdapter,
 * with SmartRefreshLayout pull-to-refresh and load-more. The tab index from the constructor
 * chooses the activity type on each initial request. Login, refresh and play-type broadcasts start
 * a forced reload from page 1. The presenter's callbacks advance pageIndex and swap the loading
 * view for the list. Results are filtered on a background thread to entities with isGrounding 0,
 * then set or appended on the main thread. onDestroy releases the receivers and any pending filter
 * subscription.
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
import android.widget.RelativeLayout;

import app.welnenix.main.R;
import app.welnenix.main.model.net.response.MyActivityResult;
import app.welnenix.main.presenter.ActivityPresenter;
import app.welnenix.main.ui.adapter.ActivityAdapter;
import app.welnenix.main.view.ActivityIView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnenix.component.base.BasePageFragment;
import com.welnenix.component.broadcast.LocalBroadCastManager;
import com.welnenix.component.common.RefreshStatus;
import com.welnenix.component.common.entity.ActivityEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ActivityChildFragment extends BasePageFragment implements ActivityIView {

    private ActivityAdapter mActivityAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRlvList;
    private RelativeLayout rlMainView;
    private View laodingView;
    /**
     * Tab index given to the constructor. It is not the page number to request.
     */
    private int mPageIndex = 0;
    private int mActivityType = 1;
    private ActivityPresenter mAactivityPresenter;
    private RefreshBroadcastReceiver mRefreshBroadcastReceiver;
    /**
     * Next page for load-more to request. It is reset to 1 by each initial request and moved
     * forward by success callbacks.
     */
    private int pageIndex = 1;
    private Disposable disposable;
    /**
     * Play type used by pull-to-refresh and load-more. Only the play-type broadcast changes it.
     */
    private int mPlayTypeId = 0;
    /**
     * When true, an initial load that fails or returns nothing clears the adapter. When false, the
     * rows already shown are kept.
     */
    private boolean mFoeceRefresh = false;

    public ActivityChildFragment() {
    }

    /**
     * Only this constructor creates the presenter. reqActivityData skips its request when the
     * presenter is null.
     */
    @SuppressLint("ValidFragment")
    public ActivityChildFragment(int pageIndex) {
        mAactivityPresenter = new ActivityPresenter(getContext());
        this.mPageIndex = pageIndex;
        // Registers this fragment as the view that receives the onLoadMyActivity callbacks.
        mAactivityPresenter.attachWeakView(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        laodingView = view.findViewById(R.id.loading_view);
        rlMainView = view.findViewById(R.id.rl_main_view);
        mSmartRefreshLayout = view.findViewById(R.id.smartRefreshLayoutId);
        mRlvList = view.findViewById(R.id.rv_list);
        mRlvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mActivityAdapter = new ActivityAdapter(getContext(), mPageIndex);
        mRlvList.setAdapter(mActivityAdapter);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh always asks for page 1 with 20 items, using the current type and
            // play type.
            mAactivityPresenter.reqMyActivity(RefreshStatus.LOAD_REFRESH, mActivityType, mPlayTypeId, 1, 20);
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more asks for pageIndex, which the success callback has already advanced past
            // the last page shown.
            mAactivityPresenter.reqMyActivity(RefreshStatus.LOAD_MORE, mActivityType, mPlayTypeId, pageIndex, 20);
        });

        // The list stays hidden behind the loading view until the first callback arrives. Success
        // and failure both swap them back.
        rlMainView.setVisibility(View.GONE);
        laodingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of the three named broadcasts forces a reload with play type 0. This applies to
        // that request only, since mPlayTypeId keeps its value, so later pull and load-more
        // requests still use the stored play type.
        LocalBroadCastManager.Companion.getInstance(getContext()).registerBroadcastReceiver("refresh_activity", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mFoeceRefresh = true;
                reqActivityData(0);
            }
        });

        LocalBroadCastManager.Companion.getInstance(getContext()).registerBroadcastReceiver("logindex", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mFoeceRefresh = true;
                reqActivityData(0);
            }
        });

        LocalBroadCastManager.Companion.getInstance(getContext()).registerBroadcastReceiver("login_success", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mFoeceRefresh = true;
                reqActivityData(0);
            }
        });

        mRefreshBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("activity_refresh");
        intentFilter.addAction("activity_refresh");
        // This listener is registered through the support library's LocalBroadcastManager,
        // separately from the named receivers above. onDestroy unregisters it the same way.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }


    /**
     * Maps the tab index to the activity type: 0 gives 2, 1 gives 1, and any other index keeps the
     * current type. It then restarts paging at page 1 with a LOAD_INIT request.
     */
    private void reqActivityData(int playTypeId) {
        if (mPageIndex == 0) {
            mActivityType = 2;
        } else if (mPageIndex == 1) {
            mActivityType = 1;
        }
        if (mAactivityPresenter != null) {
            pageIndex = 1;
            mAactivityPresenter.reqMyActivity(RefreshStatus.LOAD_INIT, mActivityType, playTypeId, pageIndex, 20);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onLoadMyActivitySuccess(RefreshStatus refreshStattus, MyActivityResult result) {
        laodingView.setVisibility(View.GONE);
        rlMainView.setVisibility(View.VISIBLE);
        // Total page count reported by the server. Only the load-more branch uses it.
        int pages = result.getResult().getPages();
        switch (refreshStattus) {
            case LOAD_INIT:
                if (result.getResult().getList() != null && result.getResult().getList().size() > 0) {
                    // Once page 1 is shown, the next load-more asks for page 2.
                    pageIndex = 2;
                    setActivityData(result.getResult().getList(), true);
                } else {
                    // An empty initial result clears the list only on a forced reload. A plain
                    // lazy load leaves whatever is already shown.
                    if (mFoeceRefresh)
                        mActivityAdapter.clear();
                }
                break;
            case LOAD_REFRESH:
                //下拉
                mSmartRefreshLayout.finishRefresh();
                if (result.getResult().getList() != null && result.getResult().getList().size() > 0) {
                    pageIndex = 2;
                    setActivityData(result.getResult().getList(), true);
                }
                break;
            case LOAD_MORE:
                //上拉
                mSmartRefreshLayout.finishLoadMore();
                // Appends only non-empty pages while pageIndex is within pages. With pages 3: page
                // 2 loads and pageIndex becomes 3, then page 3 loads and it becomes 4. Rows for a
                // request of page 4 are dropped and pageIndex stays 4.
                if (result.getResult().getList() != null && result.getResult().getList().size() > 0 && pageIndex <= pages) {
                    pageIndex = pageIndex + 1;
                    setActivityData(result.getResult().getList(), false);
                }
                break;
        }
    }

    @Override
    public void onLoadMyActivityFailed(RefreshStatus refreshStattus) {
        laodingView.setVisibility(View.GONE);
        rlMainView.setVisibility(View.VISIBLE);
        switch (refreshStattus) {
            case LOAD_INIT:
                if (mFoeceRefresh)
                    mActivityAdapter.clear();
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
    protected int setContentView() {
        return R.layout.fragment_activity_child_layout;
    }

    @Override
    protected void lazyLoad() {
        // A lazy load is not forced, so an empty first result will not wipe existing rows.
        mFoeceRefresh = false;
        reqActivityData(mPlayTypeId);
    }


    private void setActivityData(ArrayList<ActivityEntity> list, boolean refresh) {
        // Disposes any earlier filter still running, so a slower, older result cannot overwrite or
        // append after a newer one.
        if (disposable != null) {
            disposable.dispose();
        }
        // Keeps only entities with isGrounding 0, working on an io thread. The kept items are
        // gathered into one list and delivered on the main thread, where refresh replaces the
        // adapter data and otherwise appends to it.
        disposable = Observable.fromIterable(list)
                .filter(entity -> entity.getIsGrounding() == 0)
                .subscribeOn(Schedulers.io())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list1) -> {
                    if (refresh) {
                        mActivityAdapter.setData(list1);
                    } else {
                        mActivityAdapter.addData(list1);
                    }
                }, (e) -> {
                });
    }


    /**
     * 接收首页刷新
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int viewPosisition = intent.getIntExtra("pageIndex", 0);
            int playTypeId = intent.getIntExtra("playType", 0);

            // Play types of 5 and above are shifted up by one before use: 4 stays 4, 5 becomes 6.
            if (playTypeId >= 5) {
                playTypeId = playTypeId + 1;
            }

            // The play type is stored so that later pull and load-more requests use it, then a
            // forced reload starts from page 1.
            mPlayTypeId = playTypeId;
            mFoeceRefresh = true;
            reqActivityData(mPlayTypeId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending filter from touching the adapter after the fragment is gone.
        if (disposable != null) {
            disposable.dispose();
        }

        if (mActivityAdapter != null) {
            mActivityAdapter.cancelAllTimers();
        }

        // Releases both kinds of registration: the support-library receiver by instance, and the
        // three named receivers by their action names.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRefreshBroadcastReceiver);
        LocalBroadCastManager.Companion.getInstance(getContext()).destroy("logindex");
        LocalBroadCastManager.Companion.getInstance(getContext()).destroy("login_success");
        LocalBroadCastManager.Companion.getInstance(getContext()).destroy("refresh_activity");
    }
}
