/*
 * Callbacks reporting whether the user exists, a reset URL that may be null, and the reset outcome
 * with its message.
 */
package com.welnenix.login.view

interface ResetIView {

    //判断用户是否存在
    fun isExit(isExit: Boolean,msg:String)
    //登录密码重置url
    fun resetUrl(isSuccess:Boolean,resetUrl:String?,msg:String)
    //密码重置结果
    fun  resetResult(resetResult:Boolean,resetMsg:String)

}
