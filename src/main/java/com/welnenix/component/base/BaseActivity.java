/*
 * Every screen subclass builds on this base. It applies the saved app language to its context and
 * records itself in ActivityManager while it is alive. It injects ARouter parameters, then lets
 * the subclass set the status bar, layout, views, listeners and data. openActivity and showToast
 * are shortcuts for starting another screen and showing a short message.
 */
package com.welnenix.component.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnenix.component.language.MultiLanguageUtil;
import com.welnenix.component.utils.ActivityManager;

/**
 * Base screen: sets the layout, then runs initView, initListener and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;

    public abstract int layoutID();

    public abstract void initView();

    public abstract void initData();

    protected void initListener() {
    }

    public void setStatusBarStyle() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every resource the screen loads uses the
        // language chosen through MultiLanguageUtil.
        super.attachBaseContext(MultiLanguageUtil.getInstance().attachContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        ActivityManager.getInstance().addActivity(this);
        // Injection comes before initView, so fields filled from the launching Intent's extras are
        // ready when the subclass's init methods read them.
        ARouter.getInstance().inject(this);
        setStatusBarStyle();
        setContentView(layoutID());
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
