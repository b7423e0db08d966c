/*
 * Both onActivityCreated and setUserVisibleHint call tryLoad, because the visible hint can arrive
 * either before or after the activity is created. mLoaded then keeps later visibility changes from
 * loading again.
 */
package com.welnenix.component.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * BaseFragment that calls lazyLoadData once, the first time it is both created and visible.
 */
public abstract class LazyFragment extends BaseFragment {

    private boolean mPrepared;
    private boolean mLoaded;

    public abstract void lazyLoadData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPrepared = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    private void tryLoad() {
        if (mPrepared && !mLoaded && getUserVisibleHint()) {
            // The flag is set before the call, so a visibility change raised during lazyLoadData
            // cannot start a second load.
            mLoaded = true;
            lazyLoadData();
        }
    }
}
