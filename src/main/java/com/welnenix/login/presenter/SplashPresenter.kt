/*
 * Fetches the splash advertisement config with LoginApi.reqSplashAd("0"). An ok response goes
 * whole to the view's adInfo, while a non-ok response and a stream error both end in onError.
 */
package com.welnenix.login.presenter

import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.login.model.net.LoginApi
import com.welnenix.login.ui.activity.SplashActivity
import com.welnenix.login.view.SplashIView

class SplashPresenter(context: SplashActivity) : BasePresenter<SplashIView>() {
    private var mSplashIView: SplashIView


    init {
        attachWeakView(context)
        mSplashIView = weakView
    }

    //获取广告配置
    fun getAdInfo() {
        LoginApi.reqSplashAd("0")
                .subscribe({ response ->
                    if (response.isOk) {
                        // The callbacks read weakView directly rather than the mSplashIView field
                        // cached in init.
                        weakView.adInfo(response)
                    } else {
                        weakView.onError()
                    }
                }) { throwable -> weakView.onError() }
    }
}
