/*
 * Account-safety menu with two entries: one opens the payment-settings screen and the other opens
 * the login-password change screen, while the back icon closes it. It loads no data, since
 * initData is empty.
 */
package com.welnenix.mine.ui.activity.setting;

import android.view.View;

import com.welnenix.component.base.BaseActivity;
import com.welnenix.mine.R;
import com.welnenix.uikit.widget.common.SettingItemView;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

public class AccountSafetyActivity extends BaseActivity {


    private CommonTitleView titleView;

    private SettingItemView itePayPwdSet;

    private SettingItemView midfyPwd;


    @Override
    public int layoutID() {
        return R.layout.activity_account_aafety_layout;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_bar);
        titleView.setTitleCenterText(getString(R.string.setting_safety));
        titleView.setLeftImageview(R.mipmap.icon_title_back_black);
        itePayPwdSet = findViewById(R.id.item_pay_pwd);
        midfyPwd = findViewById(R.id.item_account_safety);
    }

    @Override
    protected void initListener() {
        // Listeners go on views found in initView, so that method must run before this one.
        titleView.setLeftImgClickListener(v -> finish());
        itePayPwdSet.setOnClickListener(v -> openActivity(PaySettingActivity.class));
        midfyPwd.setOnClickListener(v -> openActivity(MidfyLoginPwdActivity.class));

    }

    @Override
    public void initData() {

    }
}
