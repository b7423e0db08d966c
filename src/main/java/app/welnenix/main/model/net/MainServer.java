/*
 * Retrofit declarations for token checks, banners, activity lists, report types and the current
 * user's info.
 */
package app.welnenix.main.model.net;

import app.welnenix.main.model.net.response.ActivityListResponse;
import app.welnenix.main.model.net.response.BannerAdResponse;
import app.welnenix.main.model.net.response.CheckTokenResponse;
import app.welnenix.main.model.net.response.MyUserInfoResponse;

import com.welnenix.component.net.response.ReportTypeResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Five methods use a caller-supplied path for their URL, so one method signature can reach
 * different endpoints.
 */
public interface MainServer {

    /**
     * Because encoded is true, the slashes in suffixUrl are inserted as they are rather than
     * percent-encoded, so a full multi-segment path can be passed in.
     */
    @POST("{suffix_Url}")
    Observable<CheckTokenResponse> postCheckTokeValid(@Path(value = "suffix_Url", encoded = true) String suffixUrl, @Body RequestBody params);

    @POST("{suffix_Url}")
    Observable<BannerAdResponse> postBannerAd(@Path(value = "suffix_Url", encoded = true) String suffixUrl, @Body RequestBody params);

    @POST("{suffix_Url}")
    Observable<ActivityListResponse> postLatestActivity(@Path(value = "suffix_Url", encoded = true) String suffixUrl, @Body RequestBody params);

    @POST("{suffix_Url}")
    Observable<ActivityListResponse> postPopularActivity(@Path(value = "suffix_Url", encoded = true) String suffixUrl, @Body RequestBody params);

    @POST("{suffix_Url}")
    Observable<ActivityListResponse> postRecommendActivity(@Path(value = "suffix_Url", encoded = true) String suffixUrl, @Body RequestBody params);

    /**
     * No request body is sent; the endpoint is fixed.
     */
    @POST("api/v1/report/findAllReportType")
    Observable<ReportTypeResponse> postAllReportType();

    /**
     * Also posts with no body, and returns the current account's info.
     */
    @POST("api/v1/account/getMyUserInfo")
    Observable<MyUserInfoResponse> postMyUserInfo();
}
