/*
 * Wraps general MainServer endpoints as Observables passed through observe from BaseApi. Methods
 * that take a URL forward it to the service call alongside a Gson JSON body. reqReportType and
 * reqMyUserInfo send neither a body nor a URL from here. Each call creates the service anew and
 * keeps no state.
 */
package app.welnenix.main.model.net

import app.welnenix.main.model.net.request.ActivityListRequest
import app.welnenix.main.model.net.request.BannerAdRequest
import app.welnenix.main.model.net.request.CheckTokenRequest
import app.welnenix.main.model.net.response.ActivityListResponse
import app.welnenix.main.model.net.response.BannerAdResponse
import app.welnenix.main.model.net.response.CheckTokenResponse
import app.welnenix.main.model.net.response.MyUserInfoResponse

import com.google.gson.Gson
import com.welnenix.component.net.BaseApi
import com.welnenix.component.net.RetrofitServiceManager
import com.welnenix.component.net.response.ReportTypeResponse

import io.reactivex.Observable

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.RequestBody

object MainApi: BaseApi() {

    @JvmStatic
    fun reqCheckToken(requestApiUrl: String, request: CheckTokenRequest): Observable<CheckTokenResponse> {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))
        // requestApiUrl is passed to the service method together with the body, letting the caller choose
        // the endpoint at runtime.
        return observe(RetrofitServiceManager.instance.create(MainServer::class.java).postCheckTokeValid(requestApiUrl, body))
    }

    @JvmStatic
    fun reqReportType(): Observable<ReportTypeResponse> {
        // No request body or parameters are built; the service method is called with no arguments.
        return observe(RetrofitServiceManager.instance.create(MainServer::class.java).postAllReportType())
    }

    @JvmStatic
    fun reqBannerAd(url: String, bannerAdRequest: BannerAdRequest): Observable<BannerAdResponse> {
        // The url is forwarded unchanged and unchecked, so an empty or malformed value reaches the
        // service call as is.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(bannerAdRequest))
        return observe(RetrofitServiceManager.instance.create(MainServer::class.java).postBannerAd(url, body))
    }

    @JvmStatic
    fun reqRecommendActivities(requestApiUrl: String, request: ActivityListRequest): Observable<ActivityListResponse> {
        // The three activity-list methods differ only in the service method called (recommended,
        // latest or popular). All three send the same ActivityListRequest shape and return
        // ActivityListResponse.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))
        return observe(RetrofitServiceManager.instance.create(MainServer::class.java).postRecommendActivity(requestApiUrl, body))
    }

    @JvmStatic
    fun reqLatestActivities(url: String, listRequest: ActivityListRequest): Observable<ActivityListResponse> {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(listRequest))
        return observe(RetrofitServiceManager.instance.create(MainServer::class.java).postLatestActivity(url, body))
    }

    @JvmStatic
    fun reqPopularActivities(url: String, listRequest: ActivityListRequest): Observable<ActivityListResponse> {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(listRequest))
        return observe(RetrofitServiceManager.instance.create(MainServer::class.java).postPopularActivity(url, body))
    }

    @JvmStatic
    fun reqMyUserInfo(): Observable<MyUserInfoResponse> {
        // Like reqReportType, no body or id is sent, so nothing in this method decides which
        // user's profile comes back.
        return observe(RetrofitServiceManager.instance.create(MainServer::class.java).postMyUserInfo())
    }
}
