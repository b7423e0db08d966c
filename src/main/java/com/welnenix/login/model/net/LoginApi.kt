package com.welnenix.login.model.net

import com.google.gson.Gson
import com.welnenix.component.base.BaseResult
import com.welnenix.component.net.BaseApi
import com.welnenix.component.net.RetrofitServiceManager
import com.welnenix.login.model.net.request.CheckExistRequest
import com.welnenix.login.model.net.request.ResetCheckVerifyCodeRequest
import com.welnenix.login.model.net.request.ResetPwdRequest
import com.welnenix.login.model.net.request.ResetSendVerifyCodeRequest
import com.welnenix.login.model.net.request.SendSMSRequest
import com.welnenix.login.model.net.request.loginRequest
import com.welnenix.login.model.net.request.registRequest
import com.welnenix.login.model.net.response.CheckExitResponse
import com.welnenix.login.model.net.response.LoginResponse
import com.welnenix.login.model.net.response.RegistAgreementUrlResponse
import com.welnenix.login.model.net.response.RegistResponse
import com.welnenix.login.model.net.response.ResetUrlResponse
import com.welnenix.login.model.net.response.SplashAdResponse
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 登录模块接口：请求体以 JSON 发送，地址由调用方传入
 */
object LoginApi : BaseApi() {

    private fun server() = RetrofitServiceManager.instance.create(LoginServer::class.java)

    private fun json(request: Any): RequestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))

    @JvmStatic
    fun reqLogin(url: String, request: loginRequest): Observable<LoginResponse> =
        observe(server().postLogin(url, json(request)))

    @JvmStatic
    fun reqSMSCode(url: String, request: SendSMSRequest): Observable<BaseResult> =
        observe(server().postSmsCode(url, json(request)))

    @JvmStatic
    fun reqRegist(url: String, request: registRequest): Observable<RegistResponse> =
        observe(server().postRegist(url, json(request)))

    @JvmStatic
    fun reqCheckExist(url: String, request: CheckExistRequest): Observable<CheckExitResponse> =
        observe(server().postCheckExist(url, json(request)))

    @JvmStatic
    fun reqRegistAgreement(url: String): Observable<RegistAgreementUrlResponse> =
        observe(server().postRegistAgreement(url))

    @JvmStatic
    fun reqSendVerifyCode(url: String, request: ResetSendVerifyCodeRequest): Observable<BaseResult> =
        observe(server().postSendVerifyCode(url, json(request)))

    @JvmStatic
    fun reqCheckVerifyCode(url: String, request: ResetCheckVerifyCodeRequest): Observable<ResetUrlResponse> =
        observe(server().postCheckVerifyCode(url, json(request)))

    @JvmStatic
    fun reqResetPwd(url: String, request: ResetPwdRequest): Observable<BaseResult> =
        observe(server().postResetPwd(url, json(request)))

    /** site：投放位置，启动页为 "0" */
    @JvmStatic
    fun reqSplashAd(site: String): Observable<SplashAdResponse> =
        observe(server().postSplashAd(json(mapOf("site" to site))))
}
