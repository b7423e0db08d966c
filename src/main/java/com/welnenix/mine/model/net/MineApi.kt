/*
 * Maps each personal-centre request onto one MineServer call: account and follows, payments and
 * passwords, bank cards, trade records, orders, history and coupons, invitations, messages,
 * reports and app updates. Every method gets the service from server() and hands the call it
 * returns to observe() for the Observable. The request body is built in one of three ways: body()
 * serializes a request object, json() wraps raw text, or no body is sent at all. Nothing is kept
 * between calls, so the methods can run in any order. Each call builds its own Gson and asks
 * RetrofitServiceManager for the service again.
 */
package com.welnenix.mine.model.net

import com.google.gson.Gson
import com.welnenix.component.base.BaseResult
import com.welnenix.component.net.BaseApi
import com.welnenix.component.net.RetrofitServiceManager
import com.welnenix.component.net.request.CouponMineRequest
import com.welnenix.component.net.response.CouponActivityResponse
import com.welnenix.component.net.response.ReportTypeResponse
import com.welnenix.mine.model.net.request.*
import com.welnenix.mine.model.net.response.*

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Singleton wrapper around MineServer: each call sends its request as a JSON body and passes the
 * Retrofit call through observe() from BaseApi.
 */
object MineApi : BaseApi() {

    /**
     * Runs on every request, and nothing here holds on to the MineServer it returns, so any reuse
     * of that instance is left to RetrofitServiceManager.
     */
    private fun server() = RetrofitServiceManager.instance.create(MineServer::class.java)

    /**
     * Labels the body as UTF-8 JSON but never checks the text. Whatever string is given, such as
     * the one passed to reqMyActivity, is sent unchanged.
     */
    private fun json(body: String) = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)

    /**
     * Serializes the request with a default Gson, which leaves null fields out. For example, a
     * request whose only non-null field is userId = "7" becomes {"userId":"7"}.
     */
    private fun body(request: Any) = json(Gson().toJson(request))

    // Account and user info
    fun reqHostStatus(): Observable<UserStatusResponse> = observe(server().postHostStatus())

    /**
     * Gets the same UserStatusResponse type as reqHostStatus, but for the user named in the
     * request rather than with an empty call.
     */
    fun reqUserInfo(request: UserIdRequest): Observable<UserStatusResponse> = observe(server().postUserStatus(body(request)))

    fun addFollow(request: FollowRequest): Observable<BaseResult> = observe(server().addFollow(body(request)))

    fun cancelFollow(request: FollowRequest): Observable<BaseResult> = observe(server().cancelFollow(body(request)))

    /**
     * Builds the FollowRequest itself and sets only userId, so callers pass just the id. Any other
     * FollowRequest fields keep their defaults and, if null, are left out of the JSON.
     */
    fun isFollow(userId: String): Observable<IsFollowerResponse> =
        observe(server().isFollow(body(FollowRequest().apply { this.userId = userId })))

    @JvmStatic
    fun reqCertificateList(request: UserIdRequest): Observable<CertificateResponse> = observe(server().postCertificatesById(body(request)))

    @JvmStatic
    fun findUserActivity(request: ActivityCourseRequest): Observable<ActivityCourseResponse> = observe(server().findUserActivity(body(request)))

    /**
     * Takes ready-made JSON text rather than a request object and skips Gson, so the caller must
     * supply valid JSON.
     */
    @JvmStatic
    fun reqMyActivity(request: String): Observable<MineActivityResponse> = observe(server().postMyActivity(json(request)))

    // Balance, top-up and withdrawal
    fun reqAccountInfo(): Observable<AccountInfoResponse> = observe(server().postAccountInfo())

    @JvmStatic
    fun reqAccountInfo2(): Observable<AccountInfoResponse> = observe(server().postAccountInfo())

    fun reqAliPay(request: PayRequest): Observable<AliPayResponse> = observe(server().reqAliOrderRecharge(body(request)))

    fun reqWxPay(request: PayRequest): Observable<WXPayOrderResponse> = observe(server().reqWxRecharge(body(request)))

    @JvmStatic
    fun applyWithdrawal(request: ApplyWithdrawalRequest): Observable<BaseResult> = observe(server().applyWithdrawal(body(request)))

    // Payment and login passwords, SMS codes
    @JvmStatic
    fun havePaymentPassword(): Observable<HavePaymentPasswordResponse> = observe(server().havePaymentPassword(json("{}")))

    /**
     * Sends no body at all, whereas havePaymentPassword just above posts an empty JSON object {}.
     */
    @JvmStatic
    fun reqIsInitPayPwd(): Observable<IsInitPayPwdResponse> = observe(server().isInitPaymentPwd())

    /**
     * Unlike most calls here, the answer comes as WrapperResponse<Boolean> rather than a
     * BaseResult subclass.
     */
    @JvmStatic
    fun checkPaymentPassword(request: VerifyPaypwdReuqest): Observable<WrapperResponse<Boolean>> = observe(server().checkPaymentPassword(body(request)))

    @JvmStatic
    fun setPaymentPassword(request: SetPayPwdRequest): Observable<BaseResult> = observe(server().setPaymentPassword(body(request)))

    /**
     * Returns the same PayPwdSetResponse type as reqPayPwdReset, so update and reset results can
     * be handled by the same code.
     */
    @JvmStatic
    fun reqPayPwdUpdate(request: PayPwdUpdateRequest): Observable<PayPwdSetResponse> = observe(server().payPwdUpdate(body(request)))

    @JvmStatic
    fun reqPayPwdReset(request: PayPwdResetRequest): Observable<PayPwdSetResponse> = observe(server().payPwdReset(body(request)))

    @JvmStatic
    fun reqVerifyCode(request: ReceiveVerifyCodeRequest): Observable<BaseResult> = observe(server().postReceiveVerifyCode(body(request)))

    fun sendSms(request: SmsRequest): Observable<BaseResult> = observe(server().sendSms(body(request)))

    @JvmStatic
    fun reqLoginPwdReset(request: ResetLoginPwdRequest): Observable<BaseResult> = observe(server().loginPwdReset(body(request)))

    // Bank cards and phone binding
    @JvmStatic
    @JvmOverloads
    fun reqCardList(request: CardListRequest = CardListRequest()): Observable<CardListResponse> = observe(server().postCardList(body(request)))

    @JvmStatic
    fun postCheckAuthCard(): Observable<CardCheckAddResponse> = observe(server().postCheckAuthCard())

    /**
     * Posts {} rather than an empty call, as havePaymentPassword and reqHeadBank also do.
     */
    @JvmStatic
    fun reqCheckBindPhoneCard(): Observable<CheckBindPhoneResponse> = observe(server().postIsBindPhone(json("{}")))

    fun bindPhone(request: BindPhoneRequest): Observable<BaseResult> = observe(server().bindMobile(body(request)))

    fun reqHeadBank(): Observable<BankInfoResponse> = observe(server().reqHeadBank(json("{}")))

    fun reqAddBankCard(request: CardAddRequest): Observable<BaseResult> = observe(server().postAddBankCard(body(request)))

    fun reqDelCard(request: CardDelRequest): Observable<CardDelResponse> = observe(server().postDelCard(body(request)))

    // Trading records and details
    fun reqChargeTradeRecordList(request: TradeRecordRequest): Observable<ChargeTradingRecordResponse> =
        observe(server().getChargeTradeRecordList(body(request)))

    /**
     * Takes the same TradeRecordRequest as the charge and withdrawal lists. Only the endpoint and
     * the response type differ among the three.
     */
    fun reqConsumeTradeRecordList(request: TradeRecordRequest): Observable<ConsumeTradingRecordResponse> =
        observe(server().getConsumeTradeRecordList(body(request)))

    fun reqWithdrawTradeRecordList(request: TradeRecordRequest): Observable<WithdrawTradingRecordResponse> =
        observe(server().getWithdrawTradeRecordList(body(request)))

    /**
     * This method, consumptionDetails, withdrawRecordDetail and OrderDetails all take a
     * TransactionDetailsRequest and differ only in endpoint and response type.
     */
    @JvmStatic
    fun chargeDetails(request: TransactionDetailsRequest): Observable<ChargeDetailsResponse> = observe(server().chargeDetails(body(request)))

    @JvmStatic
    fun consumptionDetails(request: TransactionDetailsRequest): Observable<ConsumptionDetailsResponse> = observe(server().consumptionDetails(body(request)))

    @JvmStatic
    fun withdrawRecordDetail(request: TransactionDetailsRequest): Observable<WithdrawRecordDetailResponse> = observe(server().withdrawRecordDetail(body(request)))

    // Orders
    @JvmStatic
    fun OrderDetails(request: TransactionDetailsRequest): Observable<OrderDetailResponse> = observe(server().orderDetails(body(request)))

    @JvmStatic
    fun findOrderList(request: OrderListRequest): Observable<OrderListResponse> = observe(server().findOrderList(body(request)))

    /**
     * Goes through MineServer.cancleOrder, spelled as it stands there. Like doDeleteOrder, it
     * takes an OrderIdRequest and returns a plain BaseResult.
     */
    @JvmStatic
    fun doCancelOrder(request: OrderIdRequest): Observable<BaseResult> = observe(server().cancleOrder(body(request)))

    @JvmStatic
    fun doDeleteOrder(request: OrderIdRequest): Observable<BaseResult> = observe(server().deleteOrder(body(request)))

    // History, collection, recommendation, coupons
    fun reqHistoryRecords(request: HistoryRecordsRequest): Observable<HistoryRecordsResponse> = observe(server().postHistoryRecords(body(request)))

    /**
     * Reuses ActivityCourseRequest, the request type of findUserActivity, rather than a
     * history-specific request.
     */
    fun deleteViewingHistory(request: ActivityCourseRequest): Observable<BaseResult> = observe(server().deleteViewingHistory(body(request)))

    fun reqMyCollection(request: CollectionRequest): Observable<CollectionMineResponse> = observe(server().postCollectionMine(body(request)))

    fun reqRecommendation(request: RecommendationRequest): Observable<RecommendationResponse> = observe(server().postRecommendation(body(request)))

    /**
     * CouponMineRequest and CouponActivityResponse come from the component module, not from this
     * module's request and response packages.
     */
    fun reqMyCouponList(request: CouponMineRequest): Observable<CouponActivityResponse> = observe(server().postMyCouponList(body(request)))

    // Invitations
    fun reqInviteData(): Observable<InviteDataResponse> = observe(server().getInviteData())

    fun reqInviteList(request: InviteListRequest): Observable<InviteListResponse> = observe(server().getInviteList(body(request)))

    /**
     * Sends the same InviteListRequest as reqInviteList. Only the endpoint and the response type
     * differ.
     */
    fun reqInviteDetailList(request: InviteListRequest): Observable<InviteDetailListResponse> = observe(server().getInviteDetailList(body(request)))

    // System messages
    fun reqUnReadSysMsg(request: UnreadSysMsgRequest): Observable<UnreadSysListResponse> = observe(server().postUnReadSysMsg(body(request)))

    /**
     * Sends no body, and neither does reqNotifyUnreadNumber below.
     */
    fun reqNotifyAsRead(): Observable<BaseResult> = observe(server().postNotifyAsRead())

    fun reqNotifyUnreadNumber(): Observable<UnReadSysNumberResponse> = observe(server().postNotifyUnreadNumber())

    // Report and app update
    fun reqReportListType(): Observable<ReportTypeResponse> = observe(server().postAllReportType())

    /**
     * ReportTypeResponse, used by reqReportListType above, also comes from the component module.
     * This call serializes the ReportRequest like the others.
     */
    fun doReport(request: ReportRequest): Observable<BaseResult> = observe(server().doReport(body(request)))

    /**
     * Serializes the AppUpdateRequest with body() like the other calls and returns the server's
     * AppUpdateResponse as it is.
     */
    fun reqCheckUpdate(request: AppUpdateRequest): Observable<AppUpdateResponse> = observe(server().checkUpdate(body(request)))
}
