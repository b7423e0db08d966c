/*
 * Declares HTTP calls for Retrofit, which builds the implementation at runtime from the
 * annotations. Each method becomes a POST to its path, a @Body RequestBody is sent as given, and
 * the reply is converted into the declared response type. Calls return RxJava Observables, so a
 * request is only made when something subscribes, and its result or error arrives through that
 * subscription. Methods without a @Body parameter post no payload. Several paths are shared by two
 * methods, which then differ only in parameter name or in the type the reply is parsed into.
 */
package com.welnenix.mine.model.net;

import com.welnenix.component.base.BaseResult;
import com.welnenix.component.net.response.CouponActivityResponse;
import com.welnenix.component.net.response.ReportTypeResponse;
import com.welnenix.mine.model.net.response.AccountInfoResponse;
import com.welnenix.mine.model.net.response.ActivityCourseResponse;
import com.welnenix.mine.model.net.response.AliPayResponse;
import com.welnenix.mine.model.net.response.AppUpdateResponse;
import com.welnenix.mine.model.net.response.BankInfoResponse;
import com.welnenix.mine.model.net.response.CardCheckAddResponse;
import com.welnenix.mine.model.net.response.CardDelResponse;
import com.welnenix.mine.model.net.response.CardListResponse;
import com.welnenix.mine.model.net.response.CertificateResponse;
import com.welnenix.mine.model.net.response.ChargeDetailsResponse;
import com.welnenix.mine.model.net.response.ChargeTradingRecordResponse;
import com.welnenix.mine.model.net.response.CheckBindPhoneResponse;
import com.welnenix.mine.model.net.response.CollectionMineResponse;
import com.welnenix.mine.model.net.response.ConsumeTradingRecordResponse;
import com.welnenix.mine.model.net.response.ConsumptionDetailsResponse;
import com.welnenix.mine.model.net.response.HavePaymentPasswordResponse;
import com.welnenix.mine.model.net.response.HistoryRecordsResponse;
import com.welnenix.mine.model.net.response.InviteDataResponse;
import com.welnenix.mine.model.net.response.InviteDetailListResponse;
import com.welnenix.mine.model.net.response.InviteListResponse;
import com.welnenix.mine.model.net.response.IsFollowerResponse;
import com.welnenix.mine.model.net.response.IsInitPayPwdResponse;
import com.welnenix.mine.model.net.response.MineActivityResponse;
import com.welnenix.mine.model.net.response.MineLiveStatusResponse;
import com.welnenix.mine.model.net.response.OrderDetailResponse;
import com.welnenix.mine.model.net.response.OrderListResponse;
import com.welnenix.mine.model.net.response.PayPwdSetResponse;
import com.welnenix.mine.model.net.response.RecommendationResponse;
import com.welnenix.mine.model.net.response.UnReadSysNumberResponse;
import com.welnenix.mine.model.net.response.UnreadSysListResponse;
import com.welnenix.mine.model.net.response.UserStatusResponse;
import com.welnenix.mine.model.net.response.WXPayOrderResponse;
import com.welnenix.mine.model.net.response.WithdrawRecordDetailResponse;
import com.welnenix.mine.model.net.response.WithdrawTradingRecordResponse;
import com.welnenix.mine.model.net.response.WrapperResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MineServer {
    /**
     * Same path as sendSms; either one requests a verification code, and both read the reply as a
     * plain BaseResult.
     */
    @POST("/security/verifycode/send")//发送验证码
    Observable<BaseResult> postReceiveVerifyCode(@Body RequestBody requestBody);

    @POST(" /api/v1/withdraw/applyWithdrawal")//申请提现
    Observable<BaseResult> applyWithdrawal(@Body RequestBody requestBody);

    /**
     * Shares the charge path with reqWxRecharge; only the declared response type differs, and here
     * the reply is parsed as AliPayResponse.
     */
    @POST("/api/v1/charge/charge")//支付下单
    Observable<AliPayResponse> reqAliOrderRecharge(@Body RequestBody requestBody);

    @POST("/security/verifycode/send")
    Observable<BaseResult> sendSms(@Body RequestBody sendSmsRequest);

    @POST("/api/v1/account/changePassword")
    Observable<BaseResult> loginPwdReset(@Body RequestBody changPwdRequest);

    @POST("/api/v1/account/retrievePaymentPassword")
    Observable<PayPwdSetResponse> payPwdReset(@Body RequestBody changPwdRequest);

    @POST("/api/v1/account/updatePaymentPassword")
    Observable<PayPwdSetResponse> payPwdUpdate(@Body RequestBody payPwdUpdateRequest);

    /**
     * Unlike the reset and update calls above, which parse PayPwdSetResponse, this setup call
     * reads the reply as BaseResult.
     */
    @POST("/api/v1/account/setPaymentPassword")
    Observable<BaseResult> setPaymentPassword(@Body RequestBody payPwdUpdateRequest);

    @POST("/api/v1/account/havePaymentPassword")
    Observable<HavePaymentPasswordResponse> havePaymentPassword(@Body RequestBody havePayPwdRequest);

    /**
     * WrapperResponse<Boolean> carries the check outcome through its type argument rather than
     * through a dedicated response class.
     */
    @POST(" /api/v1/account/checkPaymentPassword")
    Observable<WrapperResponse<Boolean>> checkPaymentPassword(@Body RequestBody havePayPwdRequest);

    /**
     * Paths without a leading slash, as here, resolve against the full base URL including its
     * path, while paths starting with "/" replace the base URL's path, so the two forms reach the
     * same endpoint only when the base URL has no path.
     */
    @POST("api/v1/report/addReport")//提交举报
    Observable<BaseResult> doReport(@Body RequestBody doReportRequest);

    @POST("api/v1/account/checkMobile")//检查手机号 是否注册过
    Observable<CheckBindPhoneResponse> postIsBindPhone(@Body RequestBody requestBody);

    @POST("api/v1/account/bindMobile")//绑定手机号
    Observable<BaseResult> bindMobile(@Body RequestBody requestBody);

    @POST("api/v1/viewHistory/deleteViewingHistory")//删除
    Observable<BaseResult> deleteViewingHistory(@Body RequestBody requestBody);

    @POST("/api/v1/bankCard/add")//新增银行卡
    Observable<BaseResult> postAddBankCard(@Body RequestBody requestBody);

    @POST("api/v1/bankCard/headBank")//头部银行支行号 银行名字 形成关系
    Observable<BankInfoResponse> reqHeadBank(@Body RequestBody requestBody);

    @POST("/api/v1/bankCard/delete")//解除绑定
    Observable<CardDelResponse> postDelCard(@Body RequestBody requestBody);

    /**
     * 查询系统消息的接口
     * @param requestBody
     * @return
     */
    @POST("/api/v1/notify/unreadNotifys")
    Observable<UnreadSysListResponse> postUnReadSysMsg(@Body RequestBody requestBody);

    /**
     * Takes no parameters, so nothing in the request body selects which notifications are marked
     * read.
     */
    @POST("/api/v1/notify/readSystemNotify")//通知消息已读
    Observable<BaseResult> postNotifyAsRead();

    /**
     * Returns the logged-in user's info with no body, while postUserStatus below asks for another
     * user by the id in its body; both parse into UserStatusResponse.
     */
    @POST("/api/v1/account/getMyUserInfo")//获取当前登录用户信息
    Observable<UserStatusResponse> postHostStatus();

    @POST("/api/v1/account/getUserInfoByUserId")//根据账户id 获取用户信息
    Observable<UserStatusResponse> postUserStatus(@Body RequestBody requestBody);

    @POST("/api/v1/account/funding")//获取用户收益信息
    Observable<AccountInfoResponse> postAccountInfo();

    @POST("/api/v1/viewHistory/findMyViewHistoryList")
    Observable<HistoryRecordsResponse> postHistoryRecords(@Body RequestBody requestBody);

    /**
     * Lists activities of the user named in the body as ActivityCourseResponse; postMyActivity
     * below returns the caller's purchases in a different type, MineActivityResponse.
     */
    @POST("api/v1/activity/findUserActivity")//获取指定用户下的所有活动记录（会场和录播）
    Observable<ActivityCourseResponse> findUserActivity(@Body RequestBody requestBody);

    @POST("api/v1/activity/findMyActivity")//查询本用户的我购买过的活动(会场和录播)
    Observable<MineActivityResponse> postMyActivity(@Body RequestBody requestBody);
    @POST("/api/v1/certificate/findCertificatesByUserId")//证书查询
    Observable<CertificateResponse> postCertificatesById(@Body RequestBody requestBody);

    @POST("api/v1/account/checkRealName")//检查是否可以去认证
    Observable<CardCheckAddResponse> postCheckAuthCard();

    @POST("/api/v1/recharge/alipay")//充值
    Observable<AccountInfoResponse> postRechargeAlipay();

    @POST("/api/v1/recharge/alipay")//充值
    Observable<AccountInfoResponse> postRechargeWechat();

    @POST("/api/v1/activityPlayer/checkLivePlay")//检查 b看mine/live界面直播状态
    Observable<MineLiveStatusResponse> checkLivePlay(@Body RequestBody requestBody);

    /**
     * Same charge path as reqAliOrderRecharge, but the reply is converted into WXPayOrderResponse
     * instead.
     */
    @POST("/api/v1/charge/charge")//微信充值
    Observable<WXPayOrderResponse> reqWxRecharge(@Body RequestBody requestBody);

    @POST("api/v1/bankCard/list")
    Observable<CardListResponse> postCardList(@Body RequestBody requestBody);

    //投诉
    @POST("api/v1/report/findAllReportType")
    Observable<ReportTypeResponse> postAllReportType();

    /**
     * Returns only the unread count; the notifications themselves come from postUnReadSysMsg.
     */
    @POST("/api/v1/notify/countUnreadNotifys")//根据用户id统计未读通知
    Observable<UnReadSysNumberResponse> postNotifyUnreadNumber();


    @POST("api/v1/order/deleteOrder")//删除订单
    Observable<BaseResult> deleteOrder(@Body RequestBody requestBody);

    @POST("api/v1/order/cancelPayment")//取消支付
    Observable<BaseResult> cancleOrder(@Body RequestBody requestBody);
    @POST("api/v1/order/findOrderList")//用户获取个人订单列表
    Observable<OrderListResponse> findOrderList(@Body RequestBody requestBody);

   @POST("/api/v1/version/releaseCheck")//app更新模块
  Observable<AppUpdateResponse> checkUpdate(@Body RequestBody requestBody);

    /**
     * 我的——提现记录
     * @param withdrawRecordsRequest
     * @return
     */
    @POST("/api/v1/withdraw/withdrawRecords")
    Observable<WithdrawTradingRecordResponse> getWithdrawTradeRecordList(@Body RequestBody withdrawRecordsRequest);

    /**
     * 我的——充值记录
     * @param chargeRecordsRequest
     * @return
     */
    @POST("/api/v1/accountRecord/findChargeRecordList")
    Observable<ChargeTradingRecordResponse> getChargeTradeRecordList(@Body RequestBody chargeRecordsRequest);

    @POST("/api/v1/accountRecord/findConsumptionRecordList")
    Observable<ConsumeTradingRecordResponse> getConsumeTradeRecordList(@Body RequestBody chargeRecordsRequest);

    /**
     * Detail calls pair with the record lists above: charge, consumption and withdrawal each have
     * a list endpoint and a detail endpoint, each with its own response type.
     */
    @POST("api/v1/accountRecord/chargeDetails")//充值详情
    Observable<ChargeDetailsResponse> chargeDetails(@Body RequestBody chargeDetailsRequest);

    @POST("api/v1/accountRecord/consumptionDetails")//消费详情
    Observable<ConsumptionDetailsResponse> consumptionDetails(@Body RequestBody consumeDetailsRequest);

    @POST("api/v1/withdraw/withdrawRecordDetail")//提现详情
    Observable<WithdrawRecordDetailResponse> withdrawRecordDetail(@Body RequestBody withdrawDetailsRequest);

    @POST("/api/v1/recommendationActivity/getMyRecommendationActivity")//我的会场没有开始时的直播推介
    Observable<RecommendationResponse> postRecommendation(@Body RequestBody requestBody);

    @POST("/api/v1/activityCollectRecord/findActivityCollectRecord")//我的——收藏
    Observable<CollectionMineResponse> postCollectionMine(@Body RequestBody requestBody);

    /**
     * The reply type comes from the shared component package rather than this module's response
     * package.
     */
    @POST("/api/v1/coupon/findMyCoupons")//获取个人所有的优惠券
    Observable<CouponActivityResponse> postMyCouponList(@Body RequestBody requestBody);

    /**
     * No body; the reply's InviteData holds totalIncome, total and currentMonthIncome as strings.
     */
    @POST("/api/v1/recommend/summary")//获取个人推广信息
    Observable<InviteDataResponse> getInviteData();

    /**
     * Returns an InviteList of Invite entries plus a string total; getInviteDetailList below uses
     * a separate InviteDetailListResponse.
     */
    @POST("/api/v1/recommend/list")//获取个人推广列表（邀请人列表）
    Observable<InviteListResponse> getInviteList(@Body RequestBody requestBody);

    @POST("/api/v1/recommend/depositList")//获取个人推广邀请人列表
    Observable<InviteDetailListResponse> getInviteDetailList(@Body RequestBody requestBody);

    /**
     * Add and cancel return only a BaseResult; use isFollow to read the current state back.
     */
    @POST("/api/v1/follow/addFollow")//关注
    Observable<BaseResult> addFollow(@Body RequestBody requestBody);

    @POST("/api/v1/follow/cancelFollow")//取消关注
    Observable<BaseResult> cancelFollow(@Body RequestBody requestBody);

    @POST("/api/v1/follow/isFollow")//是否关注过
    Observable<IsFollowerResponse> isFollow(@Body RequestBody requestBody);

    /**
     * Names the same endpoint as havePaymentPassword but sends no body and parses the reply as
     * IsInitPayPwdResponse instead of HavePaymentPasswordResponse.
     */
    @POST("api/v1/account/havePaymentPassword")//是否设置过支付密码
    Observable<IsInitPayPwdResponse> isInitPaymentPwd();
    /**
     * Parses into OrderDetailResponse, which does not extend BaseResult but declares its own msg,
     * statusCode and success fields around a nested OrderDetailResult.
     */
    @POST("api/v1/order/detail")//某项订单详情
    Observable<OrderDetailResponse> orderDetails(@Body RequestBody requestBody);
}
