/*
 * Submits the sign-up form: postRegist copies the form values into a registRequest, posts it
 * through LoginApi and reports the outcome to the view stored in init. On success the view gets a
 * localized message together with the whole response, whose result carries the token and account
 * fields; otherwise it gets the server message.
 */
package com.welnenix.login.presenter

import android.content.Context
import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.login.R
import com.welnenix.login.model.net.LoginApi
import com.welnenix.login.model.net.request.registRequest
import com.welnenix.login.model.net.response.RegistResponse
import com.welnenix.login.ui.activity.RegistEditActivity
import com.welnenix.login.view.RegistIView
import io.reactivex.functions.Consumer

class RegistEditPresenter(context: RegistEditActivity) : BasePresenter<RegistIView.RegistEditIView>() {
    /**
     * view
     */
    private lateinit var mRegistView: RegistIView.RegistEditIView
    private var mContext: Context

    init {
        attachWeakView(context)
        mContext = context
        mRegistView = weakView
    }

    /**
     * 注册请求
     */
    fun postRegist(areaNumber: String, phoneNumber: String, code: String, pwd: String, nickName: String, invite: String) {
        val request = registRequest()
        request.areaNumber = areaNumber
        request.mobile = phoneNumber
        request.password = pwd
        // Both password fields receive pwd, so the request always carries a matching confirmation.
        request.confPass = pwd
        request.nickName = nickName
        request.secCode = code
        request.referrer = invite
        // Network errors are reported to the view as a registration failure.
        LoginApi.reqRegist("/security/signup", request)
            .subscribe(Consumer<RegistResponse> {
                if (it.isOk) {
                    mRegistView.registSuccess(mContext.getString(R.string.regist_regist_success), it)
                } else {
                    mRegistView.registFailed(it.msg)
                }
            }, Consumer<Throwable> {
                // Falls back to toString when the throwable has no message, so the view never
                // receives null.
                mRegistView.registFailed(it.message ?: it.toString())
            })
    }
}
