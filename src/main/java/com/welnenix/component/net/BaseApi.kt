package com.welnenix.component.net

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class BaseApi {
    // Subscribes on the io scheduler and delivers results on the main thread
    protected fun <T> observe(observable: Observable<T>): Observable<T> {
        // Disposal also runs on io, so tearing down the upstream never blocks the main thread.
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
