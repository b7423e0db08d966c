/*
 * Shows a launch screen that asks SplashPresenter for ad data, then either goes straight to the
 * "/main/page" route through ARouter or, after a 1.5 second wait, shows the ad image with a skip
 * label and counts down before leaving. Three handlers split the work: mDataHandler navigates at
 * once, mAdverHandler starts showAd, and mHandler ticks the countdown once a second. Tapping the
 * skip label ends the countdown early, and tapping the image opens the ad link in
 * AdWebViewActivity when there is one. onDestroy clears all three handlers' queues so no delayed
 * message navigates after the activity is gone.
 */
package com.welnenix.login.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.welnenix.component.base.BaseAppli
import com.welnenix.login.R
import com.welnenix.login.common.IBaseActivity
import com.welnenix.login.model.net.response.SplashAdResponse
import com.welnenix.login.presenter.SplashPresenter
import com.welnenix.login.view.SplashIView
import com.welnenix.uikit.widget.WrapperWebViewActivity
import kotlinx.android.synthetic.main.activity_splash.*
import java.lang.ref.WeakReference

class SplashActivity : IBaseActivity(),SplashIView,View.OnClickListener {
    private lateinit var mSplashPresenter:SplashPresenter
    override fun layoutID(): Int =R.layout.activity_splash


    /**
     * initData uses this presenter, so initView has to run before initData or the lateinit field
     * throws on access.
     */
    override fun initView() {
       mSplashPresenter= SplashPresenter(this)
    }

    override fun initListener() {
        ad_time_tv.setOnClickListener(this)
        iv_app_ad.setOnClickListener(this)
    }

    override fun initData() {
        mSplashPresenter.getAdInfo()

    }

    override fun onClick(p0: View?) {
      when(p0!!.id){
          // Pending countdown ticks are removed first so a queued tick cannot call enterToMain a
          // second time.
          R.id.ad_time_tv ->{
              mHandler.removeCallbacksAndMessages(null)
              enterToMain()
          }
          R.id.iv_app_ad ->{
              // An ad without a link ignores taps; with one, the countdown stops and the splash
              // closes once the web page is started.
              if (jumpUrl.isNotEmpty()){
                  mHandler.removeCallbacksAndMessages(null)
                  val intent=Intent(this@SplashActivity,AdWebViewActivity::class.java)
                  intent.putExtra(WrapperWebViewActivity.KEY_URL,jumpUrl)
                  startActivity(intent)
                  finish()
              }
          }
      }
    }

    /**
     * time holds the countdown ticks left, and duringLength starts at 3 until adInfo replaces it
     * with the ad's second value.
     */
    private var time:Int=0
    private var jumpUrl=""
    private var adUrl=""
    private var duringLength=3
    private val mDataHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            enterToMain()
        }
    }


    private val mAdverHandler = object:Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showAd()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showAd(){

        ad_time_tv.visibility=View.VISIBLE
        ad_time_tv.text=getString(R.string.splash_skip)
        val adImageView=WeakReference<ImageView>(iv_app_ad).get()
        if (adImageView!=null){
            Glide.with(BaseAppli.mContext.applicationContext).load(adUrl).into(adImageView)
            time=duringLength
            ad_time_tv.text = getString(R.string.splash_skip)
            mHandler.sendEmptyMessageDelayed(0,0)
        }
    }

    @SuppressLint("SetTextI18n")
    private val mHandler = object : Handler() {
        // With duringLength 3, the first tick runs at once and drops time to 2, the next one a
        // second later drops it to 1, and the third finds time <= 1 and navigates, so the ad shows
        // for about 2 seconds; a value of 0 or 1 navigates on the first tick.
        override fun handleMessage(msg: Message) {
            if (time <=1) {
                this.removeMessages(0)
                enterToMain()
                return
            }
            time--
            ad_time_tv.text = getString(R.string.splash_skip)
            this.sendEmptyMessageDelayed(0, 1000)
        }
    }


    /**
     * Only the first result entry is used; a missing or empty list, or an entry with an empty
     * image URL, navigates straight away instead of showing an ad.
     */
    override fun adInfo(splashAdInfo: SplashAdResponse) {
        if (splashAdInfo.result!=null&&splashAdInfo.result.size>0) {
            adUrl=splashAdInfo.result[0].imgUrl
            jumpUrl=splashAdInfo.result[0].jumpUrl
            duringLength=splashAdInfo.result[0].second
            if (TextUtils.isEmpty(adUrl)) {
                mDataHandler.sendMessage(Message())
            } else {
                mAdverHandler.sendMessageDelayed(Message(), 1500)
            }
        }else{
            mDataHandler.sendMessage(Message())
        }
    }

    /**
     * A failed ad request still leads to the main page, so the splash never waits on the network.
     */
    override fun onError() {
        mDataHandler.sendMessage(Message())
    }

    /**
     * The first back press is consumed so the splash cannot be left that way; key events with
     * repeatCount above 0 go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (event!!.repeatCount==0){
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Finishing here keeps the splash out of the back stack behind the main page.
     */
    fun enterToMain() {
        ARouter.getInstance().build("/main/page").navigation()
        this@SplashActivity.finish()
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onDestroy() {
        // The window background is cleared only when the activity is destroyed without finishing.
        if (!isFinishing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                window.decorView.background = null
            } else {
                window.decorView.setBackgroundDrawable(null)
            }
            window.decorView.setBackgroundResource(0)
        }
        mHandler.removeCallbacksAndMessages(null)
        mDataHandler.removeCallbacksAndMessages(null)
        mAdverHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
