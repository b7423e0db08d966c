/*
 * Shows the user's income list in a vertical RecyclerView inside a pull-to-refresh layout. A
 * pull-down resets to page 1 and a pull-up moves forward a page, and both ask the presenter for
 * that page. The presenter's success or failure callback then closes both the refresh and the
 * load-more indicator. The title bar's back icon finishes the screen.
 */
package com.welnenix.mine.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnenix.component.base.BaseMvpActivity;
import com.welnenix.mine.R;
import com.welnenix.mine.presenter.myaccount.AccountMyIncomePresenter;
import com.welnenix.mine.ui.adapter.AccountMyincomeAdapter;
import com.welnenix.mine.view.AccountMyIncomeView;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

public class MineAccountMyIncomeActivity extends BaseMvpActivity<AccountMyIncomeView, AccountMyIncomePresenter> implements AccountMyIncomeView {

    private CommonTitleView commonTitleView;
    private RecyclerView mAccountMyIncomeRecyclerView;
    private AccountMyincomeAdapter accountMyincomeAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    
    //分页默认是第一页
    private int mCurrentPageNum = 1;
    /**
     * Upper bound for load-more. Nothing in this class changes it, so with both values at 1 a
     * pull-up leaves the page at 1 and requests page 1 again.
     */
    private int mTotalPageNum = 1;

    @Override
    public int layoutID() {
        return R.layout.activity_account_my_income;
    }

    @Override
    public void initView() {
        commonTitleView = (CommonTitleView) findViewById(R.id.title_bar);
        mAccountMyIncomeRecyclerView = (RecyclerView) findViewById(R.id.recycler_account_my_income);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
    }

    @Override
    protected void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            reqRefreshData();
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            reqLoadMore();
        });
        commonTitleView.setLeftImgClickListener(view -> finish());
    }

    @Override
    public void initData() {
        commonTitleView.setLeftImageview(R.mipmap.icon_title_back_black);
        commonTitleView.setTitleCenterText(getResources().getString(R.string.mine_account_my_income));
        // initData builds the adapter after initView has found the RecyclerView, so the list has
        // its layout manager and adapter before any request completes.
        accountMyincomeAdapter = new AccountMyincomeAdapter(this);
        mAccountMyIncomeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAccountMyIncomeRecyclerView.setAdapter(accountMyincomeAdapter);
    }

    private void reqRefreshData() {
        mCurrentPageNum = 1;
        mPresenter.getMyIncomeOrderListData(mCurrentPageNum);
    }

    /**
     * Moves forward only while below the total, but always sends a request. For example, with
     * current 3 and total 3 the page stays 3 and page 3 is requested again.
     */
    private void reqLoadMore() {
        if (mCurrentPageNum < mTotalPageNum) {
            mCurrentPageNum++;
        }
        mPresenter.getMyIncomeOrderListData(mCurrentPageNum);
    }

    @Override
    protected AccountMyIncomePresenter createPresenter() {
        return new AccountMyIncomePresenter();
    }


    /**
     * Both finish calls run whichever gesture started the request, so this single callback stops
     * any indicator that is showing. The failure callback does the same.
     */
    @Override
    public void onRequestMyIncomeListDataSuccess() {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRequestMyIncomeListDataFaild() {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }
}
