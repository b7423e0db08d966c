/*
 * Wraps a RecyclerView in a SmartRefreshLayout and pages a list through a caller-supplied
 * TypeFactory, which gives the adapter, the layout manager and an Observable of results for each
 * load state and page. A Builder creates the view, sets the factory and options, and can register
 * the view as a lifecycle observer. The first load starts from ON_CREATE or ON_RESUME when the
 * view is bound to a lifecycle, or from attaching to the window when it is not. Pull-to-refresh
 * and load-more come from the layout's listeners. Each load sets the shared mLoadState first, and
 * loadData's callbacks read it to choose between setData, addData and onLoadFailed.
 */
package com.welnenix.uikit.widget.integrationrv;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welnenix.component.base.BaseResult;
import com.welnenix.framework.R;

import rx.Observable;
import rx.functions.Action1;

public class QSRVPagePullToRefreshStatusBlock extends RelativeLayout implements LifecycleObserver {


    private RecyclerView rlv;


    /**
     * Created by the factory in setTypeFactory and null until then. Every load path is skipped
     * while it is null.
     */
    private QSBaseAdapter mQSBaseAdapter;


    /**
     * 刷新加载
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    private boolean mEnableLoading;


    /**
     * Gives the adapter, the layout manager and the data. loadData does nothing until this is set.
     */
    private TypeFactory mTypeFactory;

    /**
     * When true, onAttachedToWindow skips loading and leaves the first load to lifecycle events.
     * The Context-only Builder sets it to false.
     */
    private boolean isBindingLifecycle=true;

    /**
     * Picks the lifecycle event that does the first load: false means ON_CREATE, true means
     * ON_RESUME, so with true every resume reloads page "0".
     */
    private boolean isOnResumeLoad=false;


        /**
         * Every constructor inflates the same layout through initView, so rlv and
         * mSmartRefreshLayout are set once construction ends.
         */
        public QSRVPagePullToRefreshStatusBlock(Context context) {
            super(context);
            initView(context);
        }

        public QSRVPagePullToRefreshStatusBlock(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public QSRVPagePullToRefreshStatusBlock(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }




    /**
     * 初始化视图及刷新、加载更多监听
     *
     * @param context
     */
    private void initView(final Context context) {
        // Inflation has to come first because both lookups below search the inflated children.
        inflate(context, R.layout.layout_qs_rv_view, this);
        rlv = (RecyclerView) findViewById(R.id.rv_list);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The state is set before loadData because the result callbacks read it to pick
                // the refresh branch.
                mLoadState = LoadState.LOAD_REFRESH;
                // A refresh always restarts at page "0", the same page the first load uses.
                loadData("0");
                if (mTypeFactory != null && mQSBaseAdapter != null) {
                    mQSBaseAdapter.onRefresh();
                }
                // Stops any ongoing fling so the list does not keep scrolling while the new page
                // is requested.
                rlv.stopScroll();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mLoadState = LoadState.LOAD_MORE;
                if (mQSBaseAdapter != null) {
                    // The next page is the adapter's page count as a string, so a count of 3
                    // requests page "3". With no adapter nothing is requested, and the load-more
                    // indicator is not finished here.
                    loadData(mQSBaseAdapter.getPageCount() + "");
                }
                rlv.stopScroll();
            }
        });
    }

    /**
     * Shared by the listeners, the lifecycle callbacks and loadData's callbacks. It holds the kind
     * of the load that started most recently.
     */
    private LoadState mLoadState;

    /**
     * 加载状态
     */
    public enum LoadState {
        /**
         * INIT and REFRESH replace the content through setData, and MORE appends through addData.
         */
        LOAD_INIT, LOAD_REFRESH, LOAD_MORE
    }

    /**
     * 生命周期监听
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if(!isOnResumeLoad) {
            mLoadState = LoadState.LOAD_INIT;
            if (mQSBaseAdapter != null) {
                loadData("0");
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if(isOnResumeLoad) {
            mLoadState = LoadState.LOAD_INIT;
            if (mQSBaseAdapter != null) {
                loadData("0");
            }
        }
    }

    /**
     * The flag is read when onCreate and onResume run, so it only takes effect if it is set before
     * the matching event fires.
     */
    public void setonResumeLoad(boolean onResumeLoad){
        isOnResumeLoad=onResumeLoad;

    }

    /**
     * 没有自动绑定才进行初始化
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only in manual mode does attaching start the first load, and attaching the view again
        // loads page "0" again.
        if (!isBindingLifecycle) {
            mLoadState = LoadState.LOAD_INIT;
            if (mQSBaseAdapter != null) {
                loadData("0");
            }
        }
    }

    private void loadData(String pageNo) {
        if (mTypeFactory != null && mQSBaseAdapter != null) {
            // No scheduler is set here, so the callbacks run on whatever thread the factory's
            // Observable emits on.
            mTypeFactory.getListObservalbe(getContext(), mLoadState, pageNo)
                    .subscribe(new Action1<BaseResult>() {
                        @Override
                        public void call(BaseResult baseResult) {
                            if (baseResult.isOk()) {
                                // The switch reads mLoadState when the result arrives, not when
                                // the request began, so if a newer load has started by then, its
                                // state decides the branch.
                                switch (mLoadState) {
                                    case LOAD_INIT:
                                        mQSBaseAdapter.setData(baseResult, LoadState.LOAD_INIT);
                                        break;
                                    case LOAD_REFRESH:
                                        // The refresh and load-more indicators are finished before
                                        // the adapter changes. LOAD_INIT has no indicator to
                                        // finish.
                                        mSmartRefreshLayout.finishRefresh();
                                        mQSBaseAdapter.setData(baseResult, LoadState.LOAD_REFRESH);
                                        break;
                                    case LOAD_MORE:
                                        mSmartRefreshLayout.finishLoadMore();
                                        mQSBaseAdapter.addData(baseResult, LoadState.LOAD_MORE);
                                        break;
                                }
                            } else {
                                // LOAD_INIT matches no case here, so a failed first load only
                                // reaches onLoadFailed.
                                switch (mLoadState) {
                                    case LOAD_REFRESH:
                                        mSmartRefreshLayout.finishRefresh();
                                        break;
                                    case LOAD_MORE:
                                        mSmartRefreshLayout.finishLoadMore();
                                        break;
                                }
                                mQSBaseAdapter.onLoadFailed(mLoadState);
                            }
                        }
                    }, new Action1<Throwable>() {
                        // An error from the Observable takes the same path as a result that is not
                        // OK: end the active indicator, then tell the adapter.
                        @Override
                        public void call(Throwable throwable) {
                            //加载状态
                            switch (mLoadState) {
                                case LOAD_REFRESH:
                                    mSmartRefreshLayout.finishRefresh();
                                    break;
                                case LOAD_MORE:
                                    mSmartRefreshLayout.finishLoadMore();
                                    break;
                            }
                            mQSBaseAdapter.onLoadFailed(mLoadState);
                        }
                    });
            // Every load except load-more scrolls the list toward position 1, while appends leave
            // the scroll position as it is.
            if (mLoadState != LoadState.LOAD_MORE) {
                rlv.smoothScrollToPosition(1);
            }
        }
    }

    /**
     * 设置类型方法
     */
    public static abstract class TypeFactory {

        /**
         * Called once per setTypeFactory. The returned adapter is stored and attached to the
         * RecyclerView.
         */
        public abstract QSBaseAdapter getAdapter(Context context);

        /**
         * page is "0" for init and refresh, and the adapter's page count for load-more. Each
         * emitted BaseResult is checked with isOk().
         */
        public abstract Observable<? extends BaseResult> getListObservalbe(Context context, LoadState loadState, String page);

        /**
         * Subclasses may override this to give another layout. The default builds a vertical
         * LinearLayoutManager.
         */
        public RecyclerView.LayoutManager getLayoutManger(Context context, RecyclerView rv) {
            LinearLayoutManager e = new LinearLayoutManager(context);
            e.setOrientation(LinearLayoutManager.VERTICAL);
            return e;
        }

    }


    /**
     * Needs a non-null factory, since getAdapter is called on it at once. It replaces the adapter
     * and layout manager on rlv and must come before any load, because loadData does nothing
     * without it.
     */
    private void setTypeFactory(TypeFactory typeFaction) {
        this.mTypeFactory=typeFaction;
        this.mQSBaseAdapter=mTypeFactory.getAdapter(getContext());
        rlv.setLayoutManager(mTypeFactory.getLayoutManger(getContext(),rlv));
        rlv.setAdapter(mQSBaseAdapter);
    }

    private void setBindingLifecycle(boolean bindingLifecycle){
        this.isBindingLifecycle=bindingLifecycle;
    }

    /**
     * The refresh and load-more switches go straight to the SmartRefreshLayout and take effect at
     * once.
     */
    private void setEnableRefresh(boolean enableRefresh){
      mSmartRefreshLayout.setEnableRefresh(enableRefresh);
    }
    private void setEnableLoadMore(boolean enableLoadMore){
        mSmartRefreshLayout.setEnableLoadMore(enableLoadMore);
    }
    private void setEnableLoading(boolean enableLoading){
        this.mEnableLoading=enableLoading;
    }



    /****************************************对外API*****************************************/
    public static final class Builder{

        private QSRVPagePullToRefreshStatusBlock mQSRVPagePullToRefreshStatusBlock;

        private Lifecycle mLifecycle;

        /**
         * Manual mode: no lifecycle is kept, and loading starts when the view is attached to a
         * window.
         */
        public Builder(Context context) {
            mQSRVPagePullToRefreshStatusBlock =new QSRVPagePullToRefreshStatusBlock(context);
            //手动刷新
            mQSRVPagePullToRefreshStatusBlock.setBindingLifecycle(false);
        }
        /**
         * Registers this view as an observer in build(), so lifecycle events drive loading.
         */
        public Builder(Context context,Lifecycle lifecycle) {
            mQSRVPagePullToRefreshStatusBlock =new QSRVPagePullToRefreshStatusBlock(context);
            //自动绑定
            mQSRVPagePullToRefreshStatusBlock.setBindingLifecycle(true);
            mLifecycle = lifecycle;

        }

        public QSRVPagePullToRefreshStatusBlock.Builder setonResumeLoad(boolean onResumeLoad){
            mQSRVPagePullToRefreshStatusBlock.setonResumeLoad(onResumeLoad);
            return this;
        }

        public QSRVPagePullToRefreshStatusBlock.Builder setEnableLoading(boolean enableLoading){
            mQSRVPagePullToRefreshStatusBlock.setEnableLoading(enableLoading);
            return this;
        }

        public QSRVPagePullToRefreshStatusBlock.Builder setEnableRefresh(boolean enableRefresh){
            mQSRVPagePullToRefreshStatusBlock.setEnableRefresh(enableRefresh);
            return this;
        }
        public QSRVPagePullToRefreshStatusBlock.Builder setEnableLoadMore(boolean enableLoadMore){
            mQSRVPagePullToRefreshStatusBlock.setEnableLoadMore(enableLoadMore);
            return this;
        }

        /**
         * Call this before build() and before the view is attached or the lifecycle reaches the
         * load event. Otherwise the first load finds no factory and does nothing.
         */
        public QSRVPagePullToRefreshStatusBlock.Builder setTypeFactory(TypeFactory typeFactory){
            mQSRVPagePullToRefreshStatusBlock.setTypeFactory(typeFactory);
            return this;
        }



        public QSRVPagePullToRefreshStatusBlock build(){
            // With the Context-only constructor mLifecycle is null, so no observer is added.
            if (mLifecycle != null) {
                mLifecycle.addObserver(mQSRVPagePullToRefreshStatusBlock);
            }
            return mQSRVPagePullToRefreshStatusBlock;
        }
    }
}
