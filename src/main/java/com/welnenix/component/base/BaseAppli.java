/*
 * Runs once per process before any screen. It stores itself in the static mContext, which
 * BasePreferences and MultiLanguageUtil read, and then initialises ARouter and EMManager.
 */
package com.welnenix.component.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.manager.EMManager;

/**
 * Application class: keeps the global context, starts ARouter and the IM helper.
 */
public class BaseAppli extends Application {

    public static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        ARouter.init(this);
        EMManager.getInstance().init(this);
    }
}
