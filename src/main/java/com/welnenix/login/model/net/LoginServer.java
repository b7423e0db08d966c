/*
 * Declares the Retrofit calls of the login flow, each a POST whose typed response arrives through
 * an RxJava Observable. Most methods take their whole path as the encoded suffix_Url argument plus
 * a prebuilt OkHttp RequestBody, so one method shape serves any endpoint; the splash-ad call
 * instead has a fixed path.
 */
package com.welnenix.login.model.net;

import com.welnenix.component.base.BaseResult;
import com.welnenix.login.model.net.response.CheckExitResponse;
import com.welnenix.login.model.net.response.LoginResponse;
import com.welnenix.login.model.net.response.RegistAgreementUrlResponse;
import com.welnenix.login.model.net.response.RegistResponse;
import com.welnenix.login.model.net.response.ResetUrlResponse;
import com.welnenix.login.model.net.response.SplashAdResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 登录模块的接口定义，注解中填写的地址为相对baseUrl的地址
 */
public interface LoginServer {

    /**
     * encoded = true keeps slashes in the argument as written instead of escaping them as %2F, so
     * a value like /security/signin becomes a multi-segment path; the value must already be
     * URL-encoded, and a leading slash resolves from the host root rather than the base URL's
     * path.
     */
    @POST("{suffix_Url}")
    Observable<CheckExitResponse> postCheckExist(@Path(value = "suffix_Url", encoded = true) String suffix_Url,
                                                 @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<BaseResult> postSmsCode(@Path(value = "suffix_Url", encoded = true) String suffix_Url,
                                       @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<LoginResponse> postLogin(@Path(value = "suffix_Url", encoded = true) String suffix_Url,
                                        @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<RegistResponse> postRegist(@Path(value = "suffix_Url", encoded = true) String suffix_Url,
                                          @Body RequestBody body);

    /**
     * Takes no body, so this POST goes out with an empty body.
     */
    @POST("{suffix_Url}")
    Observable<RegistAgreementUrlResponse> postRegistAgreement(@Path(value = "suffix_Url", encoded = true)
                                                                       String suffix_Url);

    @POST("{suffix_Url}")
    Observable<BaseResult> postResetPwd(@Path(value = "suffix_Url", encoded = true) String suffix_Url,
                                        @Body RequestBody body);
    @POST("{suffix_Url}")
    Observable<BaseResult> postSendVerifyCode(@Path(value = "suffix_Url", encoded = true) String suffix_Url,
                                        @Body RequestBody body);
    @POST("{suffix_Url}")
    Observable<ResetUrlResponse> postCheckVerifyCode(@Path(value = "suffix_Url", encoded = true) String suffix_Url,
                                        @Body RequestBody body);

    /**
     * No leading slash, so this path resolves beneath the base URL's path.
     */
    @POST("api/v1/adverst/getAdverstsBySite")
    Observable<SplashAdResponse> postSplashAd(@Body RequestBody requestBody);
}
