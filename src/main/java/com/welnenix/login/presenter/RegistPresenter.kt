/*
 * Backs the first sign-up screen with three independent calls: an existence check on a phone
 * number, a request for a sign-up verification code, and a fetch of the agreement address. Each
 * builds its request, subscribes to the LoginApi result and reports to the view stored in init. A
 * transport error in any of the three calls is reported through onSendVerifyCodeErr.
 */
package com.welnenix.login.presenter

import android.content.Context
import com.welnenix.component.base.BaseResult
import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.component.utils.LogUtils
import com.welnenix.login.model.net.LoginApi
import com.welnenix.login.model.net.request.CheckExistRequest
import com.welnenix.login.model.net.request.SendSMSRequest
import com.welnenix.login.model.net.response.CheckExitResponse
import com.welnenix.login.model.net.response.RegistAgreementUrlResponse
import com.welnenix.login.ui.activity.RegistActivity
import com.welnenix.login.view.RegistIView
import io.reactivex.functions.Consumer

class RegistPresenter(context: RegistActivity) : BasePresenter<RegistIView>() {
    /**
     * view
     */
    private var mRegistView: RegistIView
    private var mContext: Context

    init {
        attachWeakView(context)
        mContext = context
        mRegistView = weakView
    }

    /**
     * 用户存在或已注册判断
     */
    fun checkExist(areaNum: String, phoneNum: String) {
        val request = CheckExistRequest()
        request.device = phoneNum
        request.areaNumber = areaNum
        // The type is fixed to phone, so this method never checks email accounts.
        request.type = "phone"
        LoginApi.reqCheckExist("/security/verifyUserExists", request)
            .subscribe(Consumer<CheckExitResponse> {
                if (it.isOk) {
                    // A null result or any value other than "1" counts as not existing: "1" gives
                    // true, while "0" or null gives false; a reply failing isOk also reports
                    // false, with the server message.
                    if (it.result.equals("1"))
                        mRegistView.isUserExist(true, it.msg)
                    else
                        mRegistView.isUserExist(false, it.msg)
                } else {
                    mRegistView.isUserExist(false, it.msg)
                }
            }, Consumer<Throwable> {
                mRegistView.onSendVerifyCodeErr()
            })
    }

    /**
     * 获取验证码
     */
    fun getSmsCode(areaNum: String, phoneNumber: String) {
        val request = SendSMSRequest()
        request.areaNumber = areaNum
        request.phoneNumber = phoneNumber
        // "signup" marks the code for registration; only failures produce a callback.
        request.businessType = "signup"

        LoginApi.reqSMSCode("/security/verifycode/send", request)
            .subscribe(Consumer<BaseResult> {
                if (!it.isOk) {
                    mRegistView.onSendVerifyCodeErr()
                }
            }, Consumer<Throwable> {
                mRegistView.onSendVerifyCodeErr()
            })
    }

    /**
     * 获取注册协议地址
     */
    fun getRegistAgreementUrl() {
        LoginApi.reqRegistAgreement("/api/v1/agreement/getRegisterAgreement")
            .subscribe(Consumer<RegistAgreementUrlResponse> {
                if (it.isOk) {
                    mRegistView.registAgreementUrl(it.result!!)
                }
                // The address is logged whether or not the reply passed isOk.
                LogUtils.e("注册协议地址", "     = ${it.result}")
            }, Consumer<Throwable> {
                mRegistView.onSendVerifyCodeErr()
            })
    }
}
