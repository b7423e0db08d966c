/*
 * Declares the Retrofit HTTP calls for category screens, each a POST that returns an RxJava
 * Observable of its parsed response, and the request is made when that Observable is subscribed.
 * One group takes the endpoint path from the caller along with a RequestBody; the other has the
 * path fixed in its annotation. Three methods post to the same pay/order path and differ only in
 * the response type the reply is parsed into. Fixed paths that begin with a slash resolve from the
 * host root, while those without one resolve against the base URL's own path.
 */
package com.welnenix.category.model.net;

import com.welnenix.category.model.net.response.AccountBalanceResponse;
import com.welnenix.category.model.net.response.AccountPayResponse;
import com.welnenix.category.model.net.response.ActivityCheckRecordPlayResponse;
import com.welnenix.category.model.net.response.ActivityDetailResponse;
import com.welnenix.category.model.net.response.ActivityOrderResponse;
import com.welnenix.category.model.net.response.AliPayOrderResponse;
import com.welnenix.category.model.net.response.CheckVideoPlayResponse;
import com.welnenix.category.model.net.response.CollectResponse;
import com.welnenix.category.model.net.response.CommentDelResponse;
import com.welnenix.category.model.net.response.CommentListResponse;
import com.welnenix.category.model.net.response.CommentResponse;
import com.welnenix.category.model.net.response.FindAllTypeResponse;
import com.welnenix.category.model.net.response.FindCourseTypeResponse;
import com.welnenix.category.model.net.response.FindItemTypeResponse;
import com.welnenix.category.model.net.response.GradeScoreResponse;
import com.welnenix.category.model.net.response.PayOrderResponse;
import com.welnenix.category.model.net.response.PlayerVideoReponse;
import com.welnenix.category.model.net.response.ReplyListResponse;
import com.welnenix.category.model.net.response.ReplyResponse;
import com.welnenix.category.model.net.response.SearchResponse;
import com.welnenix.category.model.net.response.StudentResponse;
import com.welnenix.component.base.BaseResult;
import com.welnenix.component.net.response.CouponActivityResponse;
import com.welnenix.component.net.response.CouponMineResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Every dynamic method fills the {suffix_Url} placeholder with its first argument, and encoded =
 * true keeps slashes as given, so a whole path such as "/api/v1/activity/findAllActivitysBySearch"
 * can be passed. The path decides which endpoint is hit, while the chosen method only decides how
 * the reply is parsed, so the two must match.
 */
public interface CategoryServer {
    /**
     * 以下是动态url
     */
    @POST("{suffix_Url}")
    Observable<SearchResponse> postSearch(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody requestBody);

    @POST("{suffix_Url}")
    Observable<FindItemTypeResponse> postFindItem(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<FindCourseTypeResponse> postFindCourse(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<FindAllTypeResponse> postFindAll(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<ActivityDetailResponse> postActivityDetail(@Path(value = "suffix_Url", encoded = true) String suffix_Urlphp, @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<GradeScoreResponse> postGetGradeScore(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<CommentListResponse> postCommentList(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<ReplyListResponse> postReplyList(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    /**
     * Uses the same GradeScoreResponse type as postGetGradeScore, so setting a score and reading
     * one parse their replies alike.
     */
    @POST("{suffix_Url}")
    Observable<GradeScoreResponse> postSetGradeScore(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<CommentResponse> postComment(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<ReplyResponse> postReply(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<CommentDelResponse> postCommentDel(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<CollectResponse> postCollectStatus(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    /**
     * Parses the reply into BaseResult from the component package rather than into a category
     * response type.
     */
    @POST("{suffix_Url}")
    Observable<BaseResult> postCollect(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    /**
     * Coupon reply types are imported from the component package, not from this category's
     * response package.
     */
    @POST("{suffix_Url}")
    Observable<CouponActivityResponse> postActivityCoupon(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    @POST("{suffix_Url}")
    Observable<CouponMineResponse> postMineCoupon(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);

    /**
     * One response type, StudentResponse, is used for whatever student path the caller passes.
     */
    @POST("{suffix_Url}")
    Observable<StudentResponse> postStudent(@Path(value = "suffix_Url", encoded = true) String url, @Body RequestBody body);


    /**
     * 获取账户余额
     */
    @POST("api/v1/account/funding")
    Observable<AccountBalanceResponse> postAccountBalance(@Body RequestBody requestBody);


    /**
     * 帐户余额支付
     */
    @POST("pay/order")
    Observable<AccountPayResponse> postAccountPay(@Body RequestBody requestBody);

    /**
     * 账单支付
     */
    @POST("pay/order")
    Observable<PayOrderResponse> postOrderPay(@Body RequestBody requestBody);

    /**
     * 支付宝下单
     */
    @POST("pay/order")
    Observable<AliPayOrderResponse> postAliOrderPay(@Body RequestBody requestBody);
    
    /**
     * 预生成订单
     */
    @POST("api/v1/order/precreate")
    Observable<ActivityOrderResponse> postPreCreateOrder(@Body RequestBody requestBody);

    /**
     * 生成订单
     */
    @POST("api/v1/order/create")
    Observable<ActivityOrderResponse> postCreateOrder(@Body RequestBody requestBody);

    /**
     * 开始播放视频
     */
    @POST("api/v1/activityPlayer/playVideo")
    Observable<PlayerVideoReponse> postPlayerVideo(@Body RequestBody requestBody);

    /**
     * 播放视频前校验
     */
    @POST("/api/v1/activityPlayer/checkRecordPlay")
    Observable<CheckVideoPlayResponse> checkRecordPlay(@Body RequestBody body);

    /**
     * 直播播放校验
     */
    @POST("/api/v1/activityPlayer/checkLivePlay")
    Observable<ActivityCheckRecordPlayResponse> checkLivePlay(@Body RequestBody body);

    /**
     * 新增直播浏览记录
     */
    @POST("api/v1/viewHistory/addViewHistory")
    Observable<BaseResult> addViewHistory(@Body RequestBody body);

}
