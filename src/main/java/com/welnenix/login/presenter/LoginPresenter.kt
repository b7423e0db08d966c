/*
 * Drives the login screen: each method fills a request object, sends it through LoginApi and
 * routes the reply to the view stored at construction. Replies failing isOk hand the server
 * message to the view, while transport errors take a separate path. init attaches the activity
 * first and only then copies weakView into mLoginIView, so both fields are set before any request
 * method runs.
 */
package com.welnenix.login.presenter

import android.content.Context
import com.welnenix.component.base.BaseResult
import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.login.R
import com.welnenix.login.model.net.LoginApi
import com.welnenix.login.model.net.request.SendSMSRequest
import com.welnenix.login.model.net.request.loginRequest
import com.welnenix.login.model.net.response.LoginResponse
import com.welnenix.login.ui.activity.LoginActivity
import com.welnenix.login.view.LoginIView
import com.welnenix.uikit.util.ShowUtils
import io.reactivex.functions.Consumer

class LoginPresenter(context: LoginActivity) : BasePresenter<LoginIView>() {

    private lateinit var mContext: Context
    private lateinit var mLoginIView: LoginIView

    init {
        attachWeakView(context)
        mContext = context
        mLoginIView = weakView
    }

    /**
     * Sends a sign-in; a transport error closes any progress dialog and shows a network toast
     * instead of calling the view, so the view hears only about server replies.
     */
    fun login(areaNumber: String, identifier: String, credential: String, identifyType: String) {
        val request = loginRequest()
        request.areaNumber = areaNumber
        request.identifier = identifier
        request.credential = credential
        request.identifyType = identifyType
        LoginApi.reqLogin("/security/signin", request)
            .subscribe(Consumer<LoginResponse> {
                if (it.isOk) {
                    mLoginIView.loginSuccess(it)
                } else {
                    mLoginIView.loginFailed(it.msg)
                }
            }, Consumer<Throwable> {
                ShowUtils.dimissProgressDialog()
                ShowUtils.showToast(mContext, mContext.getString(R.string.common_res_text_network_err))
            })
    }

    /**
     * 获取验证码
     */
    fun getVerifyCode(areaNum: String, phoneNumber: String) {
        val request = SendSMSRequest()
        request.areaNumber = areaNum
        request.phoneNumber = phoneNumber
        // "signin" tags the code for login, unlike the "signup" that RegistPresenter sends.
        request.businessType = "signin"

        LoginApi.reqSMSCode("/security/verifycode/send", request)
            .subscribe(Consumer<BaseResult> {
                // Only failures reach the view; an accepted request produces no callback.
                if (!it.isOk) {
                    mLoginIView.onSendVerifyCodeErr()
                }
            }, Consumer<Throwable> {
                mLoginIView.onSendVerifyCodeErr()
            })
    }
}
