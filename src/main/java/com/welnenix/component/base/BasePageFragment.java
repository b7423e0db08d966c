/*
 * Pager page built on LazyFragment. It takes its layout from setContentView, leaves init empty and
 * routes the one-time lazy load to lazyLoad. findViewById and requireView read the inflated view,
 * so both need onCreateView to have run first.
 */
package com.welnenix.component.base;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Pager page: inflates setContentView() and calls lazyLoad once, the first time it is both
 * created and visible.
 */
public abstract class BasePageFragment extends LazyFragment {

    /** Requests the page subscribes to itself; they are disposed when its view is destroyed. */
    protected final CompositeDisposable mDisposables = new CompositeDisposable();

    protected abstract int setContentView();

    protected abstract void lazyLoad();

    @Override
    public int layoutID() {
        return setContentView();
    }

    @Override
    public void init(View view) {
    }

    @Override
    public void lazyLoadData() {
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        // clear disposes the current requests but keeps the composite usable, so a page whose view
        // is rebuilt can subscribe again.
        mDisposables.clear();
        super.onDestroyView();
    }

    public <T extends View> T findViewById(int id) {
        return getView().findViewById(id);
    }

    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}
