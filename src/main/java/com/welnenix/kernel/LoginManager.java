/*
 * Ends the user's session at three strengths: appExit tears down ARouter, the Hyphenate login,
 * every tracked activity and the process itself; LoginOut with a callback drops sticky RxBus
 * events and logs out of Hyphenate; LoginOut without one clears cached user info and sticky events
 * only, leaving the Hyphenate login in place.
 */
package com.welnenix.kernel;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.EMCallBack;
import com.hyphenate.manager.EMManager;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.rxbus.RxBus;
import com.welnenix.component.utils.ActivityManager;

public class LoginManager {


    /**
     * 退出应用：注销环信登录，关闭所有Activity并结束进程
     */
    public static void appExit() {
        // Every step shares one try with an ignored catch, so a throw skips all later steps,
        // System.exit included, and the caller sees no error.
        try {
            ARouter.getInstance().destroy();

            EMManager.getInstance().logout(false, null);
            Context applicationContext = BaseAppli.getContext().getApplicationContext();
            //退出应用 关闭所有Activity 杀后台进程
            ActivityManager.getInstance().finishAllActivity();

            ((android.app.ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE))
                    .killBackgroundProcesses(applicationContext.getPackageName());
            System.exit(0);

        } catch (Exception ignored) {
        }
    }

    /**
     * 清除粘性事件并注销环信登录
     *
     * @param EMCallBack 回调接口
     */
    public static void LoginOut(EMCallBack EMCallBack) {
        try {
            RxBus.getDefault().removeAllStickyEvents();
            EMManager.getInstance().logout(false, EMCallBack);
        } catch (Exception ignored) {
        }
    }

    /**
     * 清除本地缓存的用户信息和粘性事件
     */
    public static void LoginOut() {
        UserPreferences.clearCacheUserInfo();
        RxBus.getDefault().removeAllStickyEvents();
    }
}
