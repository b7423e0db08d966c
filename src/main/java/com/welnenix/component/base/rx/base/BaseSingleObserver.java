/*
 * Base for RxJava Single subscribers that stores the Disposable from onSubscribe so a caller can
 * drop the pending result with cancel. Errors are only logged, and subclasses handle onSuccess.
 */
package com.welnenix.component.base.rx.base;

import android.util.Log;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class BaseSingleObserver<T> implements SingleObserver<T> {
    private static final String TAG = "BaseObserver";
    private Disposable d;
    @Override
    public void onSubscribe(Disposable d) {
        this.d=d;
    }
    @Override
    public void onError(Throwable e) {
        // String.valueOf turns a null message into the text "null" instead of passing null to the
        // log call.
        Log.d(TAG,String.valueOf(e.getMessage()));
    }
    public void cancel(){
        if(d!=null&&!d.isDisposed()){
            d.dispose();
        }
    }
    @Override
    public abstract void onSuccess(T t);
}
