package com.welnenix.login.common;

import com.welnenix.component.base.BaseActivity;

/**
 * 登录模块页面的基类
 */
public abstract class IBaseActivity extends BaseActivity {
}
