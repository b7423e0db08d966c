/*
 * Builds one Retrofit client on an OkHttp client with fixed timeouts and an interceptor that adds
 * User-Agent, Authorization and Content-Type headers, then hands out API implementations through
 * create. The shared instance is constructed when the companion object is first touched, and that
 * construction reads the user-agent getter, so BaseAppli.mContext and ARouter must be ready by
 * then. The base URL comes from the app.base.url system property when it is set.
 */
package com.welnenix.component.net

import android.content.Context
import android.content.pm.PackageManager

import com.alibaba.android.arouter.launcher.ARouter
import com.welnenix.component.base.BaseAppli
import com.welnenix.component.provider.UserProvider

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitServiceManager {
    private val mRetrofit: Retrofit

    /**
     * The Authorization header reads the token on each request, so a later login or logout is
     * picked up by this instance.
     */
    init {
        //定制ok
        val mOkHttpClient = OkHttpClient.Builder()
                //设置超时
                .connectTimeout(DEFAULT_TIME_OUT.toLong(), TimeUnit.SECONDS) // 设置写数据的超时时间
                .writeTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
                //设置读数据的超时时间
                .readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
        // The provider comes from ARouter by path and the header supplier dereferences it with !!,
        // so a missing provider does not fail here but throws when a request asks for the token.
        val service: UserProvider?
        val userProvider = ARouter.getInstance().build("/login/userservice/info").navigation()
        service = userProvider as UserProvider?
        //添加公共参数拦截器
        val httpCommonInterceptor = HttpCommonInterceptor.Builder()
                .addHeaderParams("User-Agent", ueserAgent)
                .addHeaderSupplier("Authorization") { service!!.token }
                .addHeaderParams("Content-Type", "application/json;charset=UTF-8")
                .build()
        // Added before build, so every call made through mRetrofit goes through the interceptor.
        mOkHttpClient.addInterceptor(httpCommonInterceptor)

        //创建retrofit对象
        mRetrofit = Retrofit.Builder()
                .client(mOkHttpClient.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("app.base.url", "https://api.service.example"))
                .build()
    }

    fun <T> create(service: Class<T>): T {
        return mRetrofit.create(service)
    }

    companion object {

        /**
         * Connect waits up to 5 seconds; read and write both use the 10-second value below.
         */
        private var DEFAULT_TIME_OUT = 5//超时时间 5s
        private var DEFAULT_READ_TIME_OUT = 10

        var instance = RetrofitServiceManager()

        /**
         * With no CHANNEL meta-data, release 9, model M and brand B, this yields "[null]
         * exampleapp android -(Dalvik/2.1.0(Linux;U;android 9;M Build/B))", because a null channel
         * is concatenated as the text null.
         */
        val ueserAgent: String
            get() = "[" + getChannel(BaseAppli.mContext.applicationContext) + "] exampleapp android -" + "(Dalvik/2.1.0(Linux;U;${getOSVersion()};$deviceModel Build/$brand))"

        /**
         * Returns null when the package lookup fails, the manifest has no meta-data, or the
         * CHANNEL key is absent.
         */
        fun getChannel(context: Context): String? {
            try {
                val pm = context.packageManager
                if (pm != null) {
                    val appInfo = pm.getApplicationInfo(context.packageName,
                            PackageManager.GET_META_DATA)

                    if (appInfo != null && appInfo.metaData != null) {
                        return appInfo.metaData.getString("CHANNEL")
                    }
                }
            } catch (ignored: PackageManager.NameNotFoundException) {
                ignored.printStackTrace()
            }

            return null
        }

        fun getOSVersion(): String {
            return "android " + android.os.Build.VERSION.RELEASE
        }

        /**
         * Falls back to an empty string if reading the model throws, so the user-agent getter does
         * not fail here.
         */
        val deviceModel: String
            get() = try {
                android.os.Build.MODEL
            } catch (e: Exception) {
                ""
            }

        val brand: String
            get() = try {
                android.os.Build.BRAND
            } catch (e: Exception) {
                ""
            }
    }
}
