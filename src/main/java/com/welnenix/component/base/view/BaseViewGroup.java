/*
 * RelativeLayout base that ties a list of presenters to the view's lifecycle. Every constructor
 * calls createPresenter, which asks the subclass for its presenters and attaches this view to each
 * one. onAttachedToWindow attaches them again and onDetachedFromWindow detaches them, so a view
 * that is removed and added back keeps working with the same presenters. The view is cast to V
 * without a check, so a subclass is expected to implement V.
 */
package com.welnenix.component.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnenix.component.base.presenter.BasePresenter;

import java.util.List;

/**
 * Layout that owns a list of presenters, attaching itself to each on construction and on window
 * attach, and detaching on window detach.
 */
public abstract class BaseViewGroup<V, T extends BasePresenter<V>> extends RelativeLayout {

    protected List<T> mPresenterList;


    public BaseViewGroup(Context context) {
        super(context);
        // createPresenterList runs inside the superclass constructor, before the subclass's fields
        // are initialized, so an implementation must not depend on them.
        createPresenter();
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        createPresenter();
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createPresenter();
    }

    @TargetApi(21)
    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        createPresenter();
    }

    /**
     * 构造P
     */
    @SuppressWarnings("unchecked")
    public void createPresenter() {
         mPresenterList = createPresenterList();
        // A null or empty list leaves the view with no presenters, and the attach and detach hooks
        // skip the loop as well.
        if (mPresenterList != null && mPresenterList.size() != 0) {
            for (T presenter:mPresenterList) {
                presenter.attachWeakView((V) this);
            }

        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the presenters were already attached in the constructor, so
        // attachWeakView runs on them a second time here.
        if (mPresenterList != null && mPresenterList.size() != 0) {
            for (T presenter:mPresenterList) {
                presenter.attachWeakView((V) this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Presenters are detached but the list is kept, so a re-attached view reattaches them.
        if (mPresenterList!=null&& mPresenterList.size()!=0){
            for (T presenter:mPresenterList){
                presenter.detachWeakView();
            }

        }
    }

    /**
     * 子类构造P方法 list
     */
    protected abstract List<T> createPresenterList();

}
