/*
 * Base for presenters. attachWeakView keeps the view only through a weak reference, and
 * getWeakView returns it or null. detachWeakView disposes every subscription added with
 * addSubscription and drops the view.
 */
package com.welnenix.component.base.presenter;

import java.lang.ref.WeakReference;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Holds its view weakly; requests added with addSubscription are disposed on detach.
 */
public class BasePresenter<V> {

    private WeakReference<V> mWeakView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void attachWeakView(V view) {
        mWeakView = new WeakReference<>(view);
    }

    public V getWeakView() {
        // Null before any attach, after detach, and once the view has been garbage-collected.
        return mWeakView == null ? null : mWeakView.get();
    }

    public void detachWeakView() {
        // clear disposes the added subscriptions but leaves the composite usable, so the presenter
        // can be attached again and subscribe again.
        mDisposables.clear();
        if (mWeakView != null) {
            mWeakView.clear();
            mWeakView = null;
        }
    }

    public <T> void addSubscription(Observable<T> observable, DisposableObserver<? super T> observer) {
        mDisposables.add(observable.subscribeWith(observer));
    }

    public void addSubscription(Disposable disposable) {
        mDisposables.add(disposable);
    }
}
