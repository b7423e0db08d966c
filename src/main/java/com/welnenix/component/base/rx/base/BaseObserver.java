/*
 * Reusable RxJava base that is both an Observer and a Reactive Streams Subscriber, so one instance
 * can subscribe to an Observable or a Flowable. It keeps whichever handle the source delivers in
 * onSubscribe, so cancel can stop either kind of source. Errors and completion are only logged,
 * and subclasses supply onNext.
 */
package com.welnenix.component.base.rx.base;

import com.welnenix.component.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class BaseObserver<T> implements Observer<T>, Subscriber<T> {
    private static final String TAG = "BaseObserver";
    private Disposable d;
    private Subscription s;

    @Override
    public void onSubscribe(Subscription s) {
        this.s = s;
        // Requesting Long.MAX_VALUE asks for unbounded demand; without any request a Flowable
        // would deliver no items.
        s.request(Long.MAX_VALUE);

    }

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.d(TAG, "失败"+e.getMessage());
    }

    @Override
    public void onComplete() {
        LogUtils.d(TAG, "完成");
    }

    public void cancel() {
        // The null checks let cancel run before any subscription. Only the handles that were
        // actually set get cancelled.
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
        if (s != null) {
            s.cancel();
        }
        LogUtils.d(TAG, "取消");
    }

    @Override
    public abstract void onNext(T t);

}
