/*
 * Callbacks for registration: the outer interface reports whether the user exists, verify-code
 * errors and an agreement URL, while the nested interface reports the registration result or its
 * error message.
 */
package com.welnenix.login.view

import com.welnenix.login.model.net.response.RegistResponse

interface RegistIView {
    //检查用户是否存在
    fun isUserExist(isExit: Boolean,msg: String)
    fun onSendVerifyCodeErr()
    fun registAgreementUrl(url:String)

    interface RegistEditIView{
        //用户注册成功之后返回
        fun registSuccess(msg: String, regist: RegistResponse)
        fun registFailed(errMsg:String)
    }
    }
