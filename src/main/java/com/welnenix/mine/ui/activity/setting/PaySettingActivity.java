/*
 * Payment-settings menu whose three entries open PayPwdSettingActivity in set, update or reset
 * mode. initData asks the presenter whether a payment password exists, and the answer arrives
 * through isInitPayPwd, which stores it in a flag. onClick gates each entry on that flag: set
 * opens only while no password exists, update and reset only once one does, and a blocked tap
 * shows a toast instead. The presenter's countdown and success callbacks are left empty here.
 */
package com.welnenix.mine.ui.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.welnenix.component.base.BaseMvpActivity;
import com.welnenix.component.utils.ToastUtil;
import com.welnenix.mine.R;
import com.welnenix.mine.presenter.PayPwdSettingPresenter;
import com.welnenix.mine.view.PayPwdSettingIView;
import com.welnenix.uikit.widget.common.SettingItemView;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

/*
 * 支付设置
 */
public class PaySettingActivity extends BaseMvpActivity<PayPwdSettingIView,PayPwdSettingPresenter> implements View.OnClickListener, PayPwdSettingIView {

    private CommonTitleView titleView;
    private SettingItemView itemSetPayPwd;

    private SettingItemView itemUpdatePayPwd;

    private SettingItemView fitemResetPayPwd;



    /**
     * 是否设置支付密码  true 已设置过  false 未设置
     */
    private boolean  isInitPayPwd=false;



    @Override
    public int layoutID() {
        return R.layout.activity_pay_setting_layout;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_bar);
        titleView.setLeftImageview(R.mipmap.icon_title_back_black);
        titleView.setTitleCenterText(getString(R.string.setting_set_pwd));

        itemSetPayPwd = findViewById(R.id.item_set_pay_pwd);
        itemUpdatePayPwd = findViewById(R.id.item_update_pay_pwd);
        fitemResetPayPwd = findViewById(R.id.item_reset_pay_pwd);

    }

    @Override
    protected void initListener() {
            titleView.setLeftImgClickListener(v -> finish());
            itemSetPayPwd.setOnClickListener(this);
            itemUpdatePayPwd.setOnClickListener(this);
            fitemResetPayPwd.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // No result comes back from this call; it arrives later through isInitPayPwd.
        mPresenter.isInitPayPwd();
    }

    @Override
    protected PayPwdSettingPresenter createPresenter() {
        return new PayPwdSettingPresenter(this);
    }

    @Override
    public void onClick(View v) {

        // Branches compare view ids, matching the three items that initListener registered with
        // this activity as their listener.
        if (v.getId() == R.id.item_set_pay_pwd) {
            if (!isInitPayPwd) {
                Bundle bundle = new Bundle();
                // The mode goes in the bundle under PAY_TYPE, which PayPwdSettingActivity reads in
                // initView to choose its fields and title.
                bundle.putInt(PayPwdSettingActivity.PAY_TYPE, PayPwdSettingActivity.PAY_SET_TYPE);
                openActivity(PayPwdSettingActivity.class, bundle);
            } else {
                ToastUtil.showShortToast(this, getResources().getString(R.string.pay_pwd_already_set));
            }

        } else if (v.getId() == R.id.item_update_pay_pwd) {
            if (isInitPayPwd) {
                Bundle bundle = new Bundle();
                bundle.putInt(PayPwdSettingActivity.PAY_TYPE, PayPwdSettingActivity.PAY_UPDATE_TYPE);
                openActivity(PayPwdSettingActivity.class, bundle);
            } else {
                ToastUtil.showShortToast(this, getResources().getString(R.string.pay_pwd_not_set));
            }
        } else if (v.getId() == R.id.item_reset_pay_pwd) {
            if(isInitPayPwd){
                Bundle bundle = new Bundle();
                bundle.putInt(PayPwdSettingActivity.PAY_TYPE, PayPwdSettingActivity.PAY_RESET_TYPE);
                openActivity(PayPwdSettingActivity.class, bundle);
            }else{
                ToastUtil.showShortToast(this, getResources().getString(R.string.pay_pwd_not_set));
            }

        }
    }

    @Override
    public void onSetPayPwdSuccess() {

    }

    /**
     * The only place the flag changes. It starts false, so until the answer arrives a tap behaves
     * as if no password exists: set opens, while update and reset show the not-set toast.
     */
    @Override
    public void isInitPayPwd(boolean isInitPayPwd) {
            this.isInitPayPwd=isInitPayPwd;
    }

    /**
     * This screen does not request an SMS code, so the countdown callbacks have nothing to update.
     */
    @Override
    public void onCountTimer(long millisUntilFinished) {

    }

    @Override
    public void onCountTimerFlish() {

    }

    @Override
    public void onCountTimerErr() {

    }
}
