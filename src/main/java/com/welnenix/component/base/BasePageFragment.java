package com.welnenix.component.base;

import android.view.View;

/**
 * Pager page: inflates setContentView() and calls lazyLoad once, the first time it is both
 * created and visible.
 */
public abstract class BasePageFragment extends LazyFragment {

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
