/*
 * Shows the details of one transaction record. It branches on the "transactionRecordType" extra:
 * recharge, consume or withdraw. initData sets which views are visible for that type and sends the
 * matching presenter request with the "orderId" extra. The matching success callback then fills
 * the amount, time, number, channel, type and status fields that all three types share. Channel
 * text and icon come from getChargeChannelType for recharge and consume, and from getWithType for
 * withdrawals, which can load a bank logo instead. The failure callbacks leave the screen
 * unchanged.
 */
package com.welnenix.mine.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnenix.app.GlideApp;
import com.welnenix.component.base.BaseMvpActivity;
import com.welnenix.component.utils.DecimalUtils;
import com.welnenix.component.utils.Utils;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.response.ChargeDetailsResponse;
import com.welnenix.mine.model.net.response.ConsumptionDetailsResponse;
import com.welnenix.mine.model.net.response.WithdrawRecordDetailResponse;
import com.welnenix.mine.presenter.TransactionTecordDetailPresenter;
import com.welnenix.mine.util.OrderUtils;
import com.welnenix.mine.view.TransactionTecordDetailIView;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

/**
 * describe:交易记录详情
 */
public class TransactionRecordDetailActivity extends BaseMvpActivity<TransactionTecordDetailIView, TransactionTecordDetailPresenter> implements TransactionTecordDetailIView {

    private CommonTitleView commonTitleView;
    private ImageView mChargeCover;
    private TextView mChargeTitle;
    private TextView mChargeAmount;
    private TextView mChargeTime;
    private TextView mChargeNumber;
    private TextView mShroffMode;
    private ImageView mShroffModeIcon;
    private TextView mShroffAccount;
    private TextView mChargeType;
    private TextView mChargeStatus;
    private TextView tvPayMentType;
    private ImageView lvConsumePhotot;
    private TextView tvChargeNumbertitle;
    private RelativeLayout rlShroffAccountNumber;
    //备注信息
    private RelativeLayout mRlRemark;
    private TextView mRemarkContent;
    private RelativeLayout ll_shroff_account;

    @Override
    public int layoutID() {
        return R.layout.activity_charge_trade_detaile;
    }

    @Override
    public void initView() {
        commonTitleView = findViewById(R.id.titleView);
        mChargeTitle = findViewById(R.id.tv_charge_title);
        mChargeCover = findViewById(R.id.iv_charge_cover);
        mChargeAmount = findViewById(R.id.tv_charge_amount);
        mChargeTime = findViewById(R.id.tv_charge_time);
        mChargeNumber = findViewById(R.id.tv_charge_number);
        mShroffMode = findViewById(R.id.tv_shroff_mode);
        mShroffModeIcon = findViewById(R.id.iv_shroff_mode);
        mShroffAccount = findViewById(R.id.tv_shroff_account);
        mChargeType = findViewById(R.id.tv_charge_type);
        mChargeStatus = findViewById(R.id.tv_charge_status);
        tvPayMentType = findViewById(R.id.tv_payment_type);
        lvConsumePhotot = findViewById(R.id.iv_consume_photo);
        tvChargeNumbertitle = findViewById(R.id.tv_charge_number_title);
        rlShroffAccountNumber = findViewById(R.id.ll_shroff_account_number);
        mRlRemark = findViewById(R.id.ll_remark);
        mRemarkContent = findViewById(R.id.tv_remark_content);
        ll_shroff_account = findViewById(R.id.ll_shroff_account);
    }


    @Override
    protected void initListener() {
        // The title bar is set the same way for all three record types, using the order-detail
        // title string.
        commonTitleView.setLeftImageview(R.mipmap.icon_title_back_black);
        commonTitleView.setTitleCenterText(getResources().getString(R.string.mine_order_detaile));
        commonTitleView.setLeftImgClickListener(view -> finish());
    }

    @Override
    public void initData() {

        String orderId = getIntent().getStringExtra("orderId");
        String transactionRecordType = getIntent().getStringExtra("transactionRecordType");

        // A switch on a String throws NullPointerException when the extra is missing. Any value
        // other than the three cases falls to default, which sends no request and keeps the
        // inflated layout.
        switch (transactionRecordType) {
            case "recharge"://充值
                mChargeTitle.setText(getString(R.string.text_charge));
                lvConsumePhotot.setVisibility(View.GONE);
                mPresenter.reqChargeTradeDetail(orderId);
                break;
            case "consume"://消费
                mChargeCover.setVisibility(View.GONE);
                lvConsumePhotot.setVisibility(View.VISIBLE);
                mPresenter.reqConsumptionDetail(orderId);
                break;
            case "withdraw"://提现
                //提现 隐藏收款账户item
                ll_shroff_account.setVisibility(View.GONE);
                mPresenter.reqWithdrawRecordDetail(orderId);
                mChargeTitle.setText(getString(R.string.text_withdraw));
                lvConsumePhotot.setVisibility(View.GONE);
                rlShroffAccountNumber.setVisibility(View.VISIBLE);
                break;
            default:
        }
        // This runs after the switch for every type. For consume it loads into mChargeCover, which
        // that branch has already hidden.
        GlideApp.with(this).load(R.mipmap.icon_charge_detail).placeholder(R.mipmap.bg_activity_default).
                into(mChargeCover);
    }

    /**
     * Returns the display text for a channel and, as a side effect, sets the matching icon as the
     * background. Only the lowercase names "alipay" and "wechat" match. For example, "wechat"
     * gives the wechat icon and the wechat pay string, while null, empty or any other name such as
     * "remain" clears the icon and returns "".
     */
    private String getChargeChannelType(String chargeChannelType) {
        String str = TextUtils.isEmpty(chargeChannelType) ? "" : chargeChannelType;
        if (TextUtils.isEmpty(str)) {
            mShroffModeIcon.setBackground(null);
            return "";
        }
        switch (str) {
            case "alipay":
                mShroffModeIcon.setBackgroundResource(R.mipmap.order_detail_alipay);
                return getString(R.string.text_pay_alipay);
            case "wechat":
                mShroffModeIcon.setBackgroundResource(R.mipmap.order_detail_wechat);
                return getString(R.string.text_pay_wechat);
            default:
                mShroffModeIcon.setBackground(null);
                return "";
        }
    }

    @Override
    protected TransactionTecordDetailPresenter createPresenter() {
        return new TransactionTecordDetailPresenter(this);
    }

    //充值
    @Override
    public void onChargeTradeDetailSuccess(ChargeDetailsResponse chargeSuccess) {
        ChargeDetailsResponse.ResultBean chargeTradeDetail = chargeSuccess.getResult();

        // The recharge amount goes through DecimalUtils.convertMoney before it is formatted; the
        // same route is used for withdrawals.
        mChargeAmount.setText(OrderUtils.getTradingRecordDetailChargeAmountStr(this, DecimalUtils.convertMoney(chargeTradeDetail.getPayFee())));
        mChargeTime.setText(OrderUtils.getTradingRecordDetailChargeTimeStr(this, chargeTradeDetail.getCreateTime()));
        // A null or empty order number is shown as empty text.
        mChargeNumber.setText(TextUtils.isEmpty(chargeTradeDetail.getOrderNo()) ? "" : chargeTradeDetail.getOrderNo());
        mChargeType.setText(getString(R.string.text_charge));
        mShroffAccount.setText(getString(R.string.text_app_name));
        mShroffMode.setText(getChargeChannelType(chargeTradeDetail.getPaymentChannel()));
        mChargeStatus.setText(OrderUtils.getChargeOrderStatus(chargeTradeDetail.getPayStatus(), this));

    }


    /**
     * 消费详情
     */
    @Override
    public void onConsumptionDetailSuccess(ConsumptionDetailsResponse consumptionDetail) {
        ConsumptionDetailsResponse.ResultBean resultBean = consumptionDetail.getResult();

        // The consume cover uses the same 144×80 dp size and 4 dp corners as the order detail
        // screen, and loads into the consume photo view shown for this type.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(Utils.dp2px(this, 4)))
                .override(Utils.dp2px(this, 144), Utils.dp2px(this, 80));
        GlideApp.with(this).load(resultBean.getCover()).placeholder(R.mipmap.bg_activity_default).
                apply(requestOptions).into(lvConsumePhotot);

        mChargeTitle.setText(resultBean.getTitle());//名称

        mChargeAmount.setText(OrderUtils.getOrderDetailConsumeAmountStr(this, Float.valueOf(resultBean.getPaymentFee())));//实际消费金额
        mChargeTime.setText(OrderUtils.getOrderDetailConsumeTimeStr(this, resultBean.getOrderTime()));//消费时间

        mChargeNumber.setText(resultBean.getOrderNo());//消费单号
        tvPayMentType.setText(getString(R.string.text_pay_mode));//消费方式
        // Consumption reuses the recharge channel mapping, so a "remain" channel here shows empty
        // text and no icon.
        mShroffMode.setText(getChargeChannelType(resultBean.getPaymentChannel()));//收款渠道

        mChargeType.setText(resultBean.getType());
        mChargeStatus.setText(OrderUtils.getOrderStatus(resultBean.getOrderStatus(), this));
        mShroffAccount.setText(getString(R.string.text_app_name));//收款账户

    }


    //提现
    @Override
    public void onWithdrawDetailSuccess(WithdrawRecordDetailResponse withdrawSuccess) {
        WithdrawRecordDetailResponse.ResultBean withdrawDetail = withdrawSuccess.getResult();

        // For withdrawals the number row is relabelled, and it is filled with the record id rather
        // than an order number.
        tvChargeNumbertitle.setText(getString(R.string.text_withdraw_order_number));

        mChargeAmount.setText(OrderUtils.getTradingRecordDetailChargeAmountStr(this, DecimalUtils.convertMoney(withdrawDetail.getPayFee())));
        mChargeTime.setText(OrderUtils.getTradingRecordDetailChargeTimeStr(this, withdrawDetail.getCreateTime()));
        mChargeType.setText(getString(R.string.text_withdraw));
        mChargeNumber.setText(withdrawDetail.getId());
        mShroffAccount.setText(withdrawDetail.getWithdrawTargetNo());
        // This bank name is the fallback. getWithType below replaces it for the WECHAT and ALIPAY
        // targets and sets it again for CARD.
        mShroffMode.setText(withdrawDetail.getBankName());
        mChargeStatus.setText(OrderUtils.getWithDrawStatus(withdrawDetail.getWithdrawStatus(), this));
        // The remark row is visible only when the memo is non-empty, and it is hidden otherwise so
        // the row never shows stale text.
        if (!TextUtils.isEmpty(withdrawDetail.getMemo())) {
            mRlRemark.setVisibility(View.VISIBLE);
            mRemarkContent.setText(withdrawDetail.getMemo());
        } else {
            mRlRemark.setVisibility(View.GONE);
        }
        getWithType(withdrawDetail);
    }


    /**
     * Sets the channel icon and text from the uppercase withdraw target. WECHAT and ALIPAY use
     * fixed text and icons. CARD loads the bank logo at 80×80 dp with 2 dp corners and shows the
     * bank name. Any other target keeps the text set earlier and leaves the icon untouched. A null
     * target throws NullPointerException in the switch.
     */
    private void getWithType(WithdrawRecordDetailResponse.ResultBean mDepositRecord) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(Utils.dp2px(this, 2)))
                .override(Utils.dp2px(this, 80), Utils.dp2px(this, 80));
        switch (mDepositRecord.getWithdrawTarget()) {
            case "WECHAT":
                mShroffModeIcon.setBackgroundResource(R.mipmap.icon_uncheck_mark);
                mShroffMode.setText(getString(R.string.text_pay_wechat));
                break;
            case "ALIPAY":
                mShroffModeIcon.setBackgroundResource(R.mipmap.order_detail_alipay);
                mShroffMode.setText(getString(R.string.text_pay_alipay));
                break;
            case "CARD":
                Glide.with(this).load(mDepositRecord.getBankLogo()).apply(requestOptions).into(mShroffModeIcon);
                mShroffMode.setText(mDepositRecord.getBankName());
                break;
            default:
        }
    }

    @Override
    public void onChargeTradeDetailFailed() {

    }


    @Override
    public void onConsumptionDetailFailed() {

    }


    @Override
    public void onWithdrawDetailFailed() {

    }
}
