/*
 * Runs a three-step password reset over LoginApi: ask the server to send a verification code to a
 * phone number, check that code to obtain a reset path, then post the new password to that path.
 * Each method builds its request, subscribes to the call, and reports a success flag and the
 * server message through the cached view. A network error reaches the same view callback with
 * false and the throwable's message, or an empty string when that message is null.
 */
package com.welnenix.login.presenter

import android.content.Context
import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.login.model.net.LoginApi
import com.welnenix.login.model.net.request.ResetCheckVerifyCodeRequest
import com.welnenix.login.model.net.request.ResetPwdRequest
import com.welnenix.login.model.net.request.ResetSendVerifyCodeRequest
import com.welnenix.login.ui.activity.ResetPwdActivity
import com.welnenix.login.view.ResetIView

class ResetPresenter(context: ResetPwdActivity) : BasePresenter<ResetIView>() {
    private val mContext: Context
    private var mResetView: ResetIView

    init {
        // The view is attached first because weakView is read from it two lines later.
        attachWeakView(context)
        mContext = context
        mResetView = weakView
    }

    //发送验证码，并判断账号是否存在
    fun checkExist(areaNum: String, accountNum: String) {
        val mRequest = ResetSendVerifyCodeRequest()
        mRequest.areaNumber = areaNum
        // The account type is always sent as "phone", and the account number goes in device.
        mRequest.type = "phone"
        mRequest.device = accountNum
        LoginApi.reqSendVerifyCode("/security/sendVerifyCode", mRequest)
                .subscribe({ response ->
                    if (response.isOk) {
                        mResetView.isExit(true, response.msg)
                    } else {
                        mResetView.isExit(false, response.msg)
                    }
                }) { throwable -> mResetView.isExit(false, throwable.message ?: "") }
    }

    //校验验证码
    fun checkVerifyCode(areaNum: String, accountNum: String, verifyCode: String) {
        val mRequest = ResetCheckVerifyCodeRequest()
        mRequest.areaNumber = areaNum
        mRequest.device = accountNum
        mRequest.verifyCode = verifyCode
        LoginApi.reqCheckVerifyCode("/security/checkVerifyCode", mRequest)
                .subscribe({ response ->
                    if (response.isOk) {
                        // The returned resetPwdUrl is the fragment that resetPwd later appends to
                        // "/security"; on failure an empty URL is passed.
                        mResetView.resetUrl(true, response.result!!.resetPwdUrl, response.msg)
                    } else {
                        mResetView.resetUrl(false, "", response.msg)
                    }
                }) { throwable -> mResetView.resetUrl(false, "", throwable.message ?: "") }
    }

    //重设密码
    fun resetPwd(url_footer: String, newPwd: String) {
        val mRequest = ResetPwdRequest()
        mRequest.newPassword = newPwd
        // The path is "/security" followed directly by url_footer, so a footer such as "/reset/x"
        // gives "/security/reset/x".
        LoginApi.reqResetPwd("/security$url_footer", mRequest)
                .subscribe({ response ->
                    if (response.isOk) {
                        mResetView.resetResult(true, response.msg)
                    } else {
                        mResetView.resetResult(false, response.msg)
                    }
                }) { throwable -> mResetView.resetResult(false, throwable.message ?: "") }
    }
}
