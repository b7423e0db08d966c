/*
 * Shows one order's details and lets the user resume payment. initData reads the "orderID" extra
 * and asks the presenter for the detail. onOrderDetailSuccess then fills the title bar and every
 * field, shows icons for each payment channel, and decides from status and countdown whether the
 * continue-pay button appears. A tap on that button copies the loaded order into an OrderEntity
 * and opens the payment route with it.
 */
package com.welnenix.mine.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnenix.app.GlideApp;
import com.welnenix.component.base.BaseMvpActivity;
import com.welnenix.component.common.OrderEntity;
import com.welnenix.component.utils.Utils;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.response.OrderDetailResponse;
import com.welnenix.mine.model.net.response.OrderDetailResult;
import com.welnenix.mine.presenter.OrderDetailPresenter;
import com.welnenix.mine.util.OrderUtils;
import com.welnenix.mine.view.OrderDetailView;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

/**
 * describe: 订单详情
 */
public class OrderDetailActivity extends BaseMvpActivity<OrderDetailView, OrderDetailPresenter> implements View.OnClickListener, OrderDetailView {


    private CommonTitleView commonTitleView;
    private String mOrderId;
    private ImageView mActivityCover;
    private TextView mActivityTitle;
    private TextView mConsumptionAmount;
    private TextView mConsumptionTime;
    private TextView mOrderNumber;
    private LinearLayout mPayModeIconContent;
    private ImageView mPayModeIconAliPay;
    private ImageView mPayModeIconWechatPay;
    private ImageView mPayModeIconRemainPay;
    private TextView mTvPayMode;
    private TextView mOrderType;
    private TextView mOrderStatus;
    private TextView mAcceptAccnout;
    private TextView mPayContinue;

    @Override
    public int layoutID() {
        return R.layout.activity_order_detaile;
    }

    @Override
    public void initView() {
        commonTitleView = findViewById(R.id.titleView);
        mActivityTitle = findViewById(R.id.activity_title);
        mActivityCover = findViewById(R.id.iv_photo);
        mConsumptionAmount = findViewById(R.id.tv_consumption_amount);
        mConsumptionTime = findViewById(R.id.tv_consumption_time);
        mOrderNumber = findViewById(R.id.tv_oreder_number);
        mPayModeIconContent = findViewById(R.id.ll_pay_mode);
        mTvPayMode = findViewById(R.id.tv_pay_mode);
        mPayModeIconAliPay = findViewById(R.id.iv_ali_pay);
        mPayModeIconWechatPay = findViewById(R.id.iv_wechat_pay);
        mPayModeIconRemainPay = findViewById(R.id.iv_remain_pay);
        mOrderType = findViewById(R.id.tv_oreder_type);
        mOrderStatus = findViewById(R.id.tv_oreder_status);
        mAcceptAccnout = findViewById(R.id.tv_oreder_accept_accnout);
        mPayContinue = findViewById(R.id.tv_pay_continue);
    }


    @Override
    protected void initListener() {
        // Until a detail arrives, a tap goes to onClick, which does nothing. onOrderDetailSuccess
        // replaces this listener with one that captures the loaded order.
        mPayContinue.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The key is "orderID" with this exact casing. If the extra is absent, null is passed to
        // the presenter unchanged.
        mOrderId = getIntent().getStringExtra("orderID");
        getPresenter().reqOrderDetail(mOrderId);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Flattens the order detail into an OrderEntity, turning numeric fields into text with
     * String.valueOf. It passes the entity as a Serializable under "order_info" to the
     * "/category/payment" route. The payment channel is a String, so a null channel becomes the
     * text "null".
     */
    private void doPayContinue(OrderDetailResult orderDetail) {
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setPayType(orderDetail.getPayType());
        orderEntity.setPlayType(String.valueOf(orderDetail.getPlayType()));
        orderEntity.setImage(orderDetail.getCover());
        orderEntity.setPublisher(orderDetail.getNickname());
        orderEntity.setStartTime(orderDetail.getAppointmentStartTime());
        orderEntity.setTotalFee(String.valueOf(orderDetail.getPrice()));
        orderEntity.setActualPayFee(String.valueOf(orderDetail.getPaymentFee()));
        orderEntity.setOrderNo(orderDetail.getOrderNo());
        orderEntity.setTitle(orderDetail.getTitle());
        orderEntity.setCurStuCnt(String.valueOf(orderDetail.getAppointmentNumber()));
        orderEntity.setLimitCnt(String.valueOf(orderDetail.getLimitNumber()));
        orderEntity.setId(orderDetail.getActivityId());
        orderEntity.setPaymentChannel(String.valueOf(orderDetail.getPaymentChannel()));
        ARouter.getInstance().build("/category/payment").
                withSerializable("order_info", orderEntity).navigation();
    }


    @Override
    protected OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    public void onOrderDetailSuccess(OrderDetailResponse result) {
        // A null response or result leaves the screen exactly as inflated. That includes the title
        // bar, which is configured only further down this method.
        if (result == null || result.getResult() == null) {
            return;
        }
        OrderDetailResult orderDetail = result.getResult();

        // The cover is decoded at 144×80 dp with 4 dp rounded corners, and the default activity
        // image shows until it loads.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(Utils.dp2px(this, 4)))
                .override(Utils.dp2px(this, 144), Utils.dp2px(this, 80));
        GlideApp.with(this).load(orderDetail.getCover()).placeholder(R.mipmap.bg_activity_default).
                apply(requestOptions).into(mActivityCover);
        commonTitleView.setLeftImageview(R.mipmap.icon_title_back_black);
        commonTitleView.setTitleCenterText(getResources().getString(R.string.mine_order_detaile));
        commonTitleView.setLeftImgClickListener(view -> finish());
        mActivityTitle.setText(orderDetail.getTitle());
        mConsumptionAmount.setText(OrderUtils.getOrderDetailConsumeAmountStr(this, orderDetail.getPaymentFee()));
        mConsumptionTime.setText(OrderUtils.getOrderDetailConsumeTimeStr(this, orderDetail.getOrderTime()));
        mOrderNumber.setText(orderDetail.getOrderNo());
        // The channel is a comma-separated list. For "alipay,remain" the text label is hidden and
        // the alipay and remain icons are shown. For "wechat" alone the label and the wechat icon
        // are shown. Names other than the three cases get no icon, and a null or empty channel
        // leaves the whole row as inflated.
        String paymentChannel = orderDetail.getPaymentChannel();
        if (!TextUtils.isEmpty(paymentChannel)) {
            String[] payModes = paymentChannel.split(",");
            // split never returns null, but it can return zero entries. For example, "," splits to
            // an empty array, because trailing empty strings are dropped, and the else branch then
            // hides the icon row.
            if (payModes != null && payModes.length > 0) {
                mTvPayMode.setVisibility(payModes.length == 1 ? View.VISIBLE : View.GONE);
                // The label always takes its text from the first entry, but it is visible only
                // when there is exactly one entry.
                mTvPayMode.setText(OrderUtils.getPayMethod(this, payModes[0]));
                mPayModeIconContent.setVisibility(View.VISIBLE);
                for (String payMode : payModes) {
                    switch (payMode) {
                        case "alipay":
                            mPayModeIconAliPay.setVisibility(View.VISIBLE);
                            break;
                        case "wechat":
                            mPayModeIconWechatPay.setVisibility(View.VISIBLE);
                            break;
                        case "remain":
                            mPayModeIconRemainPay.setVisibility(View.VISIBLE);
                            break;
                        default:
                    }
                }
            } else {
                mPayModeIconContent.setVisibility(View.GONE);
            }
        }

        mOrderType.setText(orderDetail.getType());
        mOrderStatus.setText(OrderUtils.getOrderStatus(orderDetail.getOrderStatus(), this));
        mAcceptAccnout.setText(getString(R.string.text_app_name));
        // An unpaid "def" order offers payment only while the countdown is positive. The null
        // check comes first, so a missing countdown is not unboxed for the comparison. A
        // "prepayed" order always shows the button, and every other status hides it.
        if ("def".equals(orderDetail.getOrderStatus())) {//未支付判断是否有倒计时
            if (orderDetail.getCountdown() != null && orderDetail.getCountdown() > 0) {
                mPayContinue.setVisibility(View.VISIBLE);
            } else {
                mPayContinue.setVisibility(View.GONE);
                // For an expired unpaid order, the status text S becomes "S --" followed by the
                // pay-expired string.
                mOrderStatus.setText(OrderUtils.getOrderStatus(orderDetail.getOrderStatus(), this) + " --" + getResources().getString(R.string.mine_order_pay_lose_efficacy));
            }
        } else if ("prepayed".equals(orderDetail.getOrderStatus())) {
            mPayContinue.setVisibility(View.VISIBLE);
        } else {
            mPayContinue.setVisibility(View.GONE);
        }


        // Rebinding here captures this orderDetail, so after several successful loads the button
        // pays for the most recent one.
        mPayContinue.setOnClickListener(view ->  doPayContinue(orderDetail));

    }

    @Override
    public void onOrderDetailFailed() {

    }
}
