/*
 * Callbacks reporting login success with its response, failure with a message, or a verify-code
 * error.
 */
package com.welnenix.login.view

import com.welnenix.login.model.net.response.LoginResponse

interface LoginIView {
    fun loginSuccess(loginResponse: LoginResponse)
    fun loginFailed(msg: String)
    fun onSendVerifyCodeErr()
}
