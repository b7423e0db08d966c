/*
 * One screen serves three payment-password flows, picked by the PAY_TYPE int in the launch extras:
 * set, update or reset. initView reads the mode once and adapts the first field. In set and reset
 * that field holds an SMS code and the send button is shown; in update it holds the old password
 * and the button is hidden. The confirm button validates the fields, then calls the presenter
 * method for the mode, and the presenter answers through the countdown callbacks and
 * onSetPayPwdSuccess.
 */
package com.welnenix.mine.ui.activity.setting;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.base.BaseMvpActivity;
import com.welnenix.mine.R;
import com.welnenix.mine.presenter.PayPwdSettingPresenter;
import com.welnenix.mine.view.PayPwdSettingIView;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

public class PayPwdSettingActivity extends BaseMvpActivity<PayPwdSettingIView, PayPwdSettingPresenter> implements PayPwdSettingIView {


    /**
     * Extra key read in initView; its value should be one of the three constants below.
     */
    public static final String PAY_TYPE = "pay_type";
    public static final int PAY_SET_TYPE = 1;
    public static final int PAY_UPDATE_TYPE = 2;
    public static final int PAY_RESET_TYPE = 3;


    private CommonTitleView titleView;
    private Button btnSendSms;
    private Button btnComfirm;
    private EditText etInputVerfiyCode;
    private EditText etInputPayPwd;
    private EditText etInputAgainPayPwd;


    /**
     * Mode read from the extras; both initView and the confirm handler branch on it.
     */
    private int type;
    @Override
    protected PayPwdSettingPresenter createPresenter() {
        return new PayPwdSettingPresenter(this);
    }

    @Override
    public int layoutID() {
        return R.layout.activity_pay_pwd_setting_layout;
    }

    @Override
    public void initView() {


        // The activity must be started with extras, since bundle is used without a check. A
        // missing key makes getInt return 0, which matches no case, so the views keep their layout
        // defaults.
        Bundle bundle = getIntent().getExtras();
        titleView = findViewById(R.id.title_bar);
        titleView.setLeftImageview(R.mipmap.icon_title_back_black);

        btnSendSms = findViewById(R.id.btn_send_verify);
        btnComfirm = findViewById(R.id.btn_comfirm);
        etInputVerfiyCode=findViewById(R.id.et_input_verify_code);
        etInputPayPwd=findViewById(R.id.et_input_pay_pwd);
        etInputAgainPayPwd=findViewById(R.id.et_input_again_pay_pwd);
        type = bundle.getInt(PAY_TYPE);
        switch (type){
            case PAY_SET_TYPE:
                //设置支付密码
                btnSendSms.setVisibility(View.VISIBLE);
                etInputVerfiyCode.setHint(getString(R.string.text_input_verify_code));
                titleView.setTitleCenterText(getString(R.string.setting_set_pay_pwd));
                etInputVerfiyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case PAY_UPDATE_TYPE:
                //更改支付密码
                btnSendSms.setVisibility(View.GONE);
                etInputVerfiyCode.setHint(getString(R.string.text_hit_old_pay_pwd));
                titleView.setTitleCenterText(getString(R.string.setting_update_pay_pwd));
                // Adding the password variation masks the old password while it is typed, whereas
                // set and reset leave the code visible.
                etInputVerfiyCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            case PAY_RESET_TYPE:
                //重置支付密码
                btnSendSms.setVisibility(View.VISIBLE);
                etInputVerfiyCode.setHint(getString(R.string.text_input_verify_code));
                titleView.setTitleCenterText(getString(R.string.setting_reset_pay_pwd));
                etInputVerfiyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

        }


    }



    @Override
    protected void initListener() {
        titleView.setLeftImgClickListener(v -> finish());
        // Asks the presenter for an SMS code; the countdown callbacks below then drive this
        // button's state.
        btnSendSms.setOnClickListener(v -> mPresenter.reqVerifyCode());
        btnComfirm.setOnClickListener(view -> {
            String code=etInputVerfiyCode.getText().toString();
            String payPwd=etInputPayPwd.getText().toString();
            String againPayPwd=etInputAgainPayPwd.getText().toString();
            // The message for an empty first field depends on mode: update asks for the old
            // password, the others for the verification code.
            if(TextUtils.isEmpty(code)){
                if(type==PAY_UPDATE_TYPE){
                    ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(),getString(R.string.text_input_old_pay_pwd));
                }else{
                    ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(),getString(R.string.text_input_verify_code));
                }
                return;
            }

            if(TextUtils.isEmpty(payPwd)){
                ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(),getString(R.string.text_input_correct_pay_pwd));
                return;
            }

            if(TextUtils.isEmpty(againPayPwd)){
                ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(),getString(R.string.text_input_correct_pay_pwd));
                return;
            }
            // The mode dispatch runs only once all three fields are non-empty and the two
            // passwords match.
            if(!TextUtils.equals(payPwd,againPayPwd)){
                ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(),getString(R.string.text_incorrect_pay_pwd));
                return;
            }

            switch (type){
                case PAY_SET_TYPE:
                    // Setting needs only the code and one password, so the confirmed copy is sent;
                    // it equals payPwd here.
                    mPresenter.setPaymentPassword(code,againPayPwd);
                    break;
                case PAY_UPDATE_TYPE:
                    mPresenter.updatePaymentPassword(code,payPwd,againPayPwd);
                    break;

                case PAY_RESET_TYPE:
                    mPresenter.resetPaymentPassword(code,payPwd,againPayPwd);
                    break;
            }

        });


    }

    @Override
    public void initData() {

    }

    /**
     * Keeps the button disabled while counting and puts the remaining value, passed through
     * unchanged, into the text_already_send string.
     */
    @Override
    public void onCountTimer(long millisUntilFinished) {
        btnSendSms.setEnabled(false);
        btnSendSms.setText(getString(R.string.text_already_send,String.valueOf(millisUntilFinished)));
    }

    @Override
    public void onCountTimerFlish() {
        btnSendSms.setEnabled(true);
        btnSendSms.setText(getString(R.string.text_get_verify_code));
    }

    /**
     * After a failed countdown the button is usable again and shows retry text instead of the
     * first-time label.
     */
    @Override
    public void onCountTimerErr() {
        btnSendSms.setEnabled(true);
        btnSendSms.setText(getString(R.string.text_reset_get_verify_code));
    }

    @Override
    public void onSetPayPwdSuccess() {
        finish();
    }

    /**
     * The presenter's countdown is stopped before super.finish, so it is halted whenever this
     * screen closes, by back icon or after success.
     */
    @Override
    public void finish() {
        mPresenter.stopCountTimer();
        super.finish();
    }
/**
 * 是否设置过支付密码 true 设置过  false 未设置过
 */
    @Override
    public void isInitPayPwd(boolean isInitPayPwd) {

    }
}
