/*
 * Gives callers one static entry per server call, grouped as search, detail, comments, collecting,
 * orders and payment, and playback. Each entry turns its request into a JSON body, calls the
 * matching CategoryServer method and hands the result to observe from BaseApi. The order, payment
 * and playback calls take no url, so CategoryServer sets their path. Where several calls share a
 * request type, only the response type tells them apart.
 */
package com.welnenix.category.model.net

import com.google.gson.Gson
import com.welnenix.category.model.net.request.*
import com.welnenix.category.model.net.response.*
import com.welnenix.component.base.BaseResult
import com.welnenix.component.net.BaseApi
import com.welnenix.component.net.RetrofitServiceManager
import com.welnenix.component.net.request.CouponMineRequest
import com.welnenix.component.net.response.CouponActivityResponse
import com.welnenix.component.net.response.CouponMineResponse

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Singleton wrapper around CategoryServer: each call sends its request as a JSON body; the
 * url-taking calls post to the path the caller names.
 */
object CategoryApi : BaseApi() {

    /**
     * create is asked again on every call; no service object is kept here.
     */
    private fun server() = RetrofitServiceManager.instance.create(CategoryServer::class.java)

    /**
     * A fresh default Gson each time; fields left null are omitted, so a request with only one
     * field set sends just that key.
     */
    private fun body(request: Any) = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))

    // Search and categories
    @JvmStatic
    fun reqSearch(url: String, request: SearchRequest): Observable<SearchResponse> = observe(server().postSearch(url, body(request)))

    @JvmStatic
    fun reqFindAllType(url: String, request: FindAllTypeRequest): Observable<FindAllTypeResponse> = observe(server().postFindAll(url, body(request)))

    @JvmStatic
    fun reqFindItemType(url: String, request: FindItemTypeRequest): Observable<FindItemTypeResponse> = observe(server().postFindItem(url, body(request)))

    @JvmStatic
    fun reqFindCourseType(url: String, request: FindCourseRequest): Observable<FindCourseTypeResponse> = observe(server().postFindCourse(url, body(request)))

    // Detail, history, classmates
    @JvmStatic
    fun reqActivityDetail(url: String, request: ActivityDetailRequest): Observable<ActivityDetailResponse> = observe(server().postActivityDetail(url, body(request)))

    /**
     * Builds its own HistoryRecordRequest from the two strings, so the caller passes only the
     * lesson id and the duration, with no url.
     */
    @JvmStatic
    fun addViewHistory(activityDetailsId: String, duration: String): Observable<BaseResult> =
        observe(server().addViewHistory(body(HistoryRecordRequest().apply { this.activityDetailsId = activityDetailsId; this.duration = duration })))

    @JvmStatic
    fun reqStudent(url: String, request: StudentRequest): Observable<StudentResponse> = observe(server().postStudent(url, body(request)))

    // Comments and scores
    @JvmStatic
    fun reqActivityComment(url: String, request: MsgRequest): Observable<CommentResponse> = observe(server().postComment(url, body(request)))

    @JvmStatic
    fun reqCommentlist(url: String, request: CommentListRequest): Observable<CommentListResponse> = observe(server().postCommentList(url, body(request)))

    @JvmStatic
    fun reqReplylist(url: String, request: ReplyListRequest): Observable<ReplyListResponse> = observe(server().postReplyList(url, body(request)))

    @JvmStatic
    fun reqCommentDel(url: String, request: CommentDelRequest): Observable<CommentDelResponse> = observe(server().postCommentDel(url, body(request)))

    /**
     * Getting and setting a score share GradeScoreResponse; only the request type and server
     * method differ.
     */
    @JvmStatic
    fun reqGetGradeScore(url: String, request: GradeScoreGetRequest): Observable<GradeScoreResponse> = observe(server().postGetGradeScore(url, body(request)))

    @JvmStatic
    fun reqSetGradeScore(url: String, request: GradeScoreSetRequest): Observable<GradeScoreResponse> = observe(server().postSetGradeScore(url, body(request)))

    // Collect
    @JvmStatic
    fun reqCollectStatus(url: String, request: CollectRequest): Observable<CollectResponse> = observe(server().postCollectStatus(url, body(request)))

    /**
     * Uses the same CollectRequest as reqCollectStatus, but parses only a plain BaseResult.
     */
    @JvmStatic
    fun reqCollect(url: String, request: CollectRequest): Observable<BaseResult> = observe(server().postCollect(url, body(request)))

    // Coupons, orders and payment
    @JvmStatic
    fun reqMineCoupon(url: String, request: CouponMineRequest): Observable<CouponMineResponse> = observe(server().postMineCoupon(url, body(request)))

    @JvmStatic
    fun reqActivityCoupon(url: String, request: CouponMineRequest): Observable<CouponActivityResponse> = observe(server().postActivityCoupon(url, body(request)))

    /**
     * Sends body(Any()), which Gson writes as {}, since the call needs no fields.
     */
    @JvmStatic
    fun getAccountBalance(): Observable<AccountBalanceResponse> = observe(server().postAccountBalance(body(Any())))

    /**
     * Precreate and create take the same ActivityOrderRequest and return the same
     * ActivityOrderResponse; only the server method tells them apart.
     */
    @JvmStatic
    fun postPreCreateOrder(request: ActivityOrderRequest): Observable<ActivityOrderResponse> = observe(server().postPreCreateOrder(body(request)))

    @JvmStatic
    fun postCreateActivityOrder(request: ActivityOrderRequest): Observable<ActivityOrderResponse> = observe(server().postCreateOrder(body(request)))

    /**
     * The three payment calls share PayOrderRequest. The answer is an account outcome here, WeChat
     * prepay data in postWxOrderPay and an Alipay order string in postAliOrderPay.
     */
    @JvmStatic
    fun postAccountOrderPay(request: PayOrderRequest): Observable<AccountPayResponse> = observe(server().postAccountPay(body(request)))

    @JvmStatic
    fun postWxOrderPay(request: PayOrderRequest): Observable<PayOrderResponse> = observe(server().postOrderPay(body(request)))

    @JvmStatic
    fun postAliOrderPay(request: PayOrderRequest): Observable<AliPayOrderResponse> = observe(server().postAliOrderPay(body(request)))

    // Video and live
    @JvmStatic
    fun checkRecordPlay(request: PlayerVideoRequest): Observable<CheckVideoPlayResponse> = observe(server().checkRecordPlay(body(request)))

    /**
     * Takes the same PlayerVideoRequest as checkRecordPlay, but answers with the lesson's play
     * data rather than a yes or no.
     */
    @JvmStatic
    fun postPlayerVideo(request: PlayerVideoRequest): Observable<PlayerVideoReponse> = observe(server().postPlayerVideo(body(request)))

    @JvmStatic
    fun checkLivePlay(request: CourseCheckLivePlayRequest): Observable<ActivityCheckRecordPlayResponse> = observe(server().checkLivePlay(body(request)))
}
