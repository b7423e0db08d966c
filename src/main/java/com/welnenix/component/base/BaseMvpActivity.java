/*
 * Base screen paired with one presenter, which holds this activity weakly as its view. onDestroy
 * detaches the presenter, which drops its requests.
 */
package com.welnenix.component.base;

import android.os.Bundle;

import com.welnenix.component.base.presenter.BasePresenter;

/**
 * Screen with one presenter, created and attached before the views are built.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate because that call goes on to initView and initData,
        // which may already use the presenter.
        mPresenter = createPresenter();
        mPresenter.attachWeakView((V) this);
        super.onCreate(savedInstanceState);
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachWeakView();
        super.onDestroy();
    }
}
