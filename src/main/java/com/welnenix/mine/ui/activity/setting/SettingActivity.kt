/*
 * Runs the settings screen. It reads the current preferences from a UserProvider fetched through
 * ARouter, shows them on SettingItemView rows, and sends every row click through one onClick
 * switch. initData must run before any click is handled, because it assigns the lateinit
 * userProvider that the wifi, clarity and logout paths read and write. A version request started
 * in initData sets needUpdate when its response arrives, and checkUpdate later reads that flag to
 * choose between the update provider and a toast. Language, logout and clarity changes each push
 * state outward: language restarts the app, logout clears the session and navigation stack, and
 * clarity is written back to the provider.
 */
package com.welnenix.mine.ui.activity.setting

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hyphenate.EMCallBack
import com.welnenix.component.DataCleanManager
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.broadcast.LocalBroadCastManager
import com.welnenix.component.common.Constants
import com.welnenix.component.language.CommSharedUtil
import com.welnenix.component.language.MultiLanguageUtil
import com.welnenix.component.provider.AppUpdateProvider
import com.welnenix.component.provider.UserProvider
import com.welnenix.component.utils.ActivityManager
import com.welnenix.kernel.LoginManager
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.AppUpdateRequest
import com.welnenix.mine.ui.activity.HostCenterActivity
import com.welnenix.mine.widget.ClarityDialog
import com.welnenix.uikit.tools.SystemUtils
import com.welnenix.uikit.widget.WrapperWebViewActivity
import com.welnenix.uikit.widget.common.SettingItemView
import com.welnenix.uikit.widget.titlebar.CommonTitleView

import io.reactivex.functions.Consumer

/**
 *
 *description 设置
 */
class SettingActivity : BaseActivity(), View.OnClickListener ,  ClarityDialog.ClarityListener{
    /**
     * Stays false until the response in checkVersion reports an upgrade, so a tap on the update
     * row before that response arrives shows the no-update toast.
     */
    private var needUpdate = false
    /**
     * Assigned in initData; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var  userProvider: UserProvider
    /**
     * Bound to the main looper, so work posted from the logout callback runs on the main thread
     * whichever thread delivers the callback.
     */
    var mHandler = Handler(Looper.getMainLooper())

    /**
     * Holds the language code stored under save_language: 1 shows the Chinese label, and any other
     * stored value is treated as 2 and shows the English label.
     */
    private  var mLanguage = 2
    private var clarityDialog: ClarityDialog? =null

    override fun layoutID(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        findViewById<CommonTitleView>(R.id.title_bar).setLeftImageview(R.mipmap.icon_title_back_black)
        findViewById<CommonTitleView>(R.id.title_bar).setTitleCenterText(resources.getString(R.string.setting))
    }

    override fun initListener() {
        findViewById<CommonTitleView>(R.id.title_bar).setLeftImgClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // Every row below shares this activity as its listener, so each id registered here needs a
        // matching branch in onClick.
        findViewById<TextView>(R.id.tv_logout).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.item_cache).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.item_wifi).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.item_about).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.item_app_update).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.item_privacy).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.item_account_safety).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.item_lanquage).setOnClickListener(this)

        findViewById<SettingItemView>(R.id.item_video_clarity).setOnClickListener(this)

    }

    override fun initData() {
        // Looks up the user service by route path and casts it; the cast throws if the route
        // resolves to something that is not a UserProvider.
        userProvider = ARouter.getInstance().build("/login/userservice/info").navigation() as UserProvider
        findViewById<SettingItemView>(R.id.item_cache).setValue(getCacheSize())

        if (userProvider.wifi ) {
            findViewById<SettingItemView>(R.id.item_wifi).setImgRes(R.mipmap.icon_switch_open)
        }else{
            findViewById<SettingItemView>(R.id.item_wifi).setImgRes(R.mipmap.icon_switch_close)
        }

        // A value that matches none of the three clarity constants leaves the row text unchanged,
        // since setClarity has no else branch.
        setClarity(userProvider.videoClarity)


        // Defaults to 2 when nothing has been saved, so the row shows English until the user
        // toggles it.
        if (CommSharedUtil.getInstance(this).getInt("save_language", 2) ==1) {
            mLanguage = 1
            findViewById<SettingItemView>(R.id.item_lanquage).setValue(getString(R.string.language_cn))
        }else{
            mLanguage = 2
            findViewById<SettingItemView>(R.id.item_lanquage).setValue(getString(R.string.language_en))
        }

        checkVersion()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_logout -> {
                loginOut()
            }
            R.id.item_cache -> {
                // The size is read again right after clearing, so the row shows what remains
                // rather than the figure from before the clear.
                DataCleanManager.clearAllCache(this)

                findViewById<SettingItemView>(R.id.item_cache).setValue(getCacheSize())
            }
            R.id.item_wifi -> {
                // Passes the value from before the tap; wifi flips it and redraws the switch icon.
                wifi(userProvider.wifi)
            }

            R.id.item_video_clarity -> {
                clarityDialog()
            }

            R.id.item_about -> {
                about()
            }
            R.id.item_app_update -> {
                checkUpdate()
            }
            R.id.item_privacy -> {
                val intent = Intent(this, WrapperWebViewActivity::class.java)
                intent.putExtra(WrapperWebViewActivity.KEY_URL, "http://www.app-host.example/user/privacy")
                startActivity(intent)
            }
            R.id.item_account_safety -> {
                openActivity(AccountSafetyActivity::class.java);
            }
            R.id.item_lanquage -> {
                // Toggles between the two codes: 2 becomes 1 and anything else becomes 2. The
                // label updates, then selectLanguage applies the choice and restarts the app.
                if (mLanguage == 2) {
                    mLanguage = 1
                    findViewById<SettingItemView>(R.id.item_lanquage).setValue(getString(R.string.language_cn))
                }else{
                    mLanguage = 2
                    findViewById<SettingItemView>(R.id.item_lanquage).setValue(getString(R.string.language_en))
                }
                selectLanguage(mLanguage)
            }
        }
    }

    private fun checkUpdate() {
        if(needUpdate){
            val provider = ARouter.getInstance().build("/app/update").navigation() as AppUpdateProvider
            provider.checkLatestVersion(this)
        }else{
            showToast(resources.getString(R.string.setting_app_not_update))
        }
    }

    private fun clarityDialog(){
        // Creates a new dialog on each tap. This activity serves both as the context and as the
        // ClarityListener that receives the choice in clarity().
        clarityDialog = ClarityDialog(this)
        clarityDialog!!.initDialog(this, this)
    }

    /**
     * Called with the selected level; it stores the level in the provider first, then updates the
     * row label from the same value.
     */
    override fun clarity(clarity: Int) {
       userProvider.videoClarity = clarity
        setClarity(clarity)
    }

    // 1001 = SD, 1002 = HD, 1003 = FHD
    private fun setClarity(clarity: Int){
        when(clarity){
            Constants.CLARITY_SD -> {
                findViewById<SettingItemView>(R.id.item_video_clarity).setValue(resources.getString(R.string.setting_image_sd))
            }
            Constants.CLARITY_HD -> {
                findViewById<SettingItemView>(R.id.item_video_clarity).setValue(resources.getString(R.string.setting_image_hd))
            }
            Constants.CLARITY_FHD -> {
                findViewById<SettingItemView>(R.id.item_video_clarity).setValue(resources.getString(R.string.setting_image_fhd))
            }
        }
    }

    /**
     * Catches any exception from the size calculation and returns an empty string, so the cache
     * row shows no value instead of ending the screen.
     */
    private fun getCacheSize(): String {
        var size = ""
        try {
            size = DataCleanManager.getTotalCacheSize(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }

    private fun loginOut(){
        // The token is cleared before the chat logout starts, so it is already gone if that logout
        // reports an error, and in that case the user stays on this screen.
        userProvider.clearToken()
        LoginManager.LoginOut(object : EMCallBack {
            override fun onSuccess() {
                mHandler.post(Runnable {
                    // Steps run in order: the login_out broadcast, then the no-argument LoginOut,
                    // then the host screen is finished and the login page opened with type 3, and
                    // finally this screen finishes.
                    LocalBroadCastManager.getInstance(this@SettingActivity.applicationContext).sendBroadCast("login_out")
                    LoginManager.LoginOut()
                    ActivityManager.getInstance().finishActivity(HostCenterActivity::class.java)
                    ARouter.getInstance().build("/login/page").withInt("type", 3).navigation(this@SettingActivity)
                    finish()
                })
            }

            override fun onError(code: Int, error: String?) {

            }

            override fun onProgress(progress: Int, status: String?) {

            }
        })

    }

    private fun checkVersion() {

        // The version name is shown at once, while the red dot waits for the update response.
        val version = SystemUtils.getApptVersionName(this)
        if (!version.isBlank()) {
            findViewById<SettingItemView>(R.id.item_app_update).setValue(version)
        }

        val request = AppUpdateRequest()
        request.currentVersion = SystemUtils.getAPPVersionCode(this)
        MineApi.reqCheckUpdate(request)
                .subscribe(Consumer {
                    // needUpdate and the red dot are set together, so the row and checkUpdate
                    // agree; a response that is not ok clears both.
                    if (it.isOk && it.result!!.upgrade!!) {
                        needUpdate = true
                        findViewById<SettingItemView>(R.id.item_app_update).setRedDot(true)
                    } else {
                        needUpdate = false
                        findViewById<SettingItemView>(R.id.item_app_update).setRedDot(false)
                    }
                }, Consumer {

                })
    }

    /**
     * Takes the value from before the tap: true turns the switch off and stores false, and false
     * turns it on and stores true.
     */
    private fun wifi(isWifi: Boolean) {
        if (isWifi) {
            findViewById<SettingItemView>(R.id.item_wifi).setImgRes(R.mipmap.icon_switch_close)
            userProvider.wifi = false
        } else {
            findViewById<SettingItemView>(R.id.item_wifi).setImgRes(R.mipmap.icon_switch_open)
            userProvider.wifi = true
        }
    }

    private fun about() {
        val intent = Intent(this, WrapperWebViewActivity::class.java)
        intent.putExtra(WrapperWebViewActivity.KEY_TITILE, resources.getString(R.string.setting_about))
        // The installed version name is appended to the page's query string.
        intent.putExtra(WrapperWebViewActivity.KEY_URL, "http://www.app-host.example//statics/app/about-app.html?version${SystemUtils.getApptVersionName(this)}")
        startActivity(intent)
    }

    private fun selectLanguage(select: Int) {
        // The language is updated before the restart is requested.
        MultiLanguageUtil.getInstance().updateLanguage(select)
        reStartApp()
    }

    fun reStartApp() {
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, this one included,
        // and starts the main page as the new root, so no screen from before the change stays on
        // the back stack.
        ARouter.getInstance().build("/main/page").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

}
