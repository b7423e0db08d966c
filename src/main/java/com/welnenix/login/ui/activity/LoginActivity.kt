/*
 * Runs a login screen with two modes, password and SMS code, picked by a tab row bound to a
 * ViewPager. Switching tabs only toggles which input container is visible. login() checks the
 * inputs and hands the account, secret and mode to LoginPresenter. The presenter reports back
 * through loginSuccess, loginFailed and onSendVerifyCodeErr. On success the account, user info and
 * area code are saved, "login_success" is broadcast locally and the screen closes; finish() may
 * broadcast "login_out" instead, depending on the launch type and the stored token.
 */
package com.welnenix.login.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.alibaba.android.arouter.facade.annotation.Route
import com.welnenix.component.base.BaseAppli
import com.welnenix.component.broadcast.LocalBroadCastManager
import com.welnenix.component.common.UserPreferences
import com.welnenix.component.utils.PermissionsManager
import com.welnenix.login.R
import com.welnenix.login.common.IBaseActivity
import com.welnenix.login.model.net.response.LoginResponse
import com.welnenix.login.presenter.LoginPresenter
import com.welnenix.login.ui.adapter.MagicPagerAdapter
import com.welnenix.login.view.LoginIView
import com.welnenix.uikit.tools.KeyBoardUtils
import com.welnenix.uikit.util.ShowUtils
import com.welnenix.uikit.widget.ScaleTransitionPagerTitleView
import com.welnenix.uikit.widget.magicindicator.ViewPagerHelper
import com.welnenix.uikit.widget.magicindicator.buildins.UIUtil
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import kotlinx.android.synthetic.main.activity_login.*

@Route(path = "/login/page")
class LoginActivity : IBaseActivity(), LoginIView, View.OnClickListener {
    // Holds "pass" or "sms"; login() branches on it. It changes only through onResume and
    // exchangeLoginType, which is called from onResume and tab clicks.
    private var loginType: String? = null
    // Sent with every presenter call and saved on success; onActivityResult replaces it with the
    // country picked in CountryActivity.
    private var areaCode: String = "+86"
    // Read from the "logindex" extra and handed back to the caller only when mLogintType is 2.
    private var mTabIndex: Int = -1
    private var mExamplePagerAdapter: MagicPagerAdapter? = null
    private var mLoginPresenter: LoginPresenter? = null
    // Order matters: index 0 is the password tab and index 1 the code tab, matching the click
    // mapping in getTitleView. initView only appends, so running it twice would duplicate the
    // tabs.
    var mTitleList = ArrayList<String>()
    // Only 2 and 3 change behaviour, in loginSuccess and finish; any other value acts like 1.
    private var mLogintType: Int = 1 // 默认是登录正常 1登录 ， 2 是用户主页还处于未登录状态 3 ，是已经登录主页
    override fun layoutID(): Int = R.layout.activity_login

    // The title list is filled before the pager adapter and initTitle are set up, because both
    // read mTitleList for their counts.
    override fun initView() {
        mTitleList.add(resources.getString(R.string.login_type_pwd))
        mTitleList.add(resources.getString(R.string.login_type_code))
        mExamplePagerAdapter = MagicPagerAdapter(mTitleList)
        null_view_pager.adapter = mExamplePagerAdapter
        initTitle()
        PermissionsManager.getPersimmions(this)
    }

    private fun setAccount() {
        val mUserAccount = UserPreferences.getAccount()
        et_input_account.setText(mUserAccount)
        if (!TextUtils.isEmpty(mUserAccount)) {
            // The !! is reached only after TextUtils.isEmpty has ruled out null, and it puts the
            // cursor after the restored account.
            et_input_account.setSelection(mUserAccount!!.length)
        }
    }


    override fun initListener() {
        tv_regist.setOnClickListener(this)
        tv_area_code.setOnClickListener(this)
        iv_clear_account.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        tv_reset_pwd.setOnClickListener(this)
        btn_get_verifycode.setOnClickListener(this)
        rl_close.setOnClickListener(this)

    }

    override fun initData() {
        mTabIndex = intent.getIntExtra("logindex", -1)
        mLogintType = intent.getIntExtra("type", 1)
        // The presenter is created only here, so the presenter calls in onClick and login() throw
        // if a click arrives before initData has run.
        mLoginPresenter = LoginPresenter(this)
    }

    private fun initTitle() {
        //创建CommonNavigator
        val commonNavigator = CommonNavigator(this)
        //不平分
        commonNavigator.adjustMode = false

        //设置Adapter
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.textSize = 20f //设置标题字体大小
                simplePagerTitleView.typeface = Typeface.DEFAULT_BOLD
                simplePagerTitleView.normalColor = Color.parseColor("#999999") //设置未选中时的颜色
                simplePagerTitleView.selectedColor = Color.parseColor("#00C4C9") //设置选中时的颜色
                //设置点击事件
                simplePagerTitleView.setOnClickListener {
                    // A title click moves the pager and switches the visible inputs together;
                    // without the second call the fields would not follow the tab.
                    null_view_pager.currentItem = index//点击时，切换ViewPage
                    exchangeLoginType(if (index == 0) "pass" else "sms")
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                //设置指示器
                val indicator = LinePagerIndicator(context)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.yOffset = UIUtil.dip2px(context, 39.0)//设置指示器偏移，往上移
                // Together with the 39dp offset, a zero height keeps the indicator line from
                // showing, so only the title colour and scale mark the selected tab.
                indicator.setLineHeight(UIUtil.dip2px(context, 0.0))//设置指示器高度为0
                //指示器中间的颜色
                indicator.setColors(
                    Color.parseColor("#f57c00")
                )
                return indicator
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return when (index) {
                    // Both real tabs get the same weight, so they share the row evenly; 1.0 only
                    // applies to any extra titles.
                    0 -> 1.2f
                    1 -> 1.2f
                    else -> 1.0f
                }
            }
        }
        //绑定magicIndicator 与 ViewPager
        indicator_login_type.navigator = commonNavigator
        ViewPagerHelper.bind(indicator_login_type, null_view_pager)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from CountryActivity, so a user in SMS
        // mode is switched back to password mode and a typed account is replaced by the stored
        // one.
        null_view_pager.currentItem = 0
        loginType = "pass"
        exchangeLoginType("pass")
        setAccount()
    }

    fun exchangeLoginType(type: String) {
        loginType = type
        // An unknown type still updates loginType but leaves both containers as they were, and
        // login() then stops after the account check.
        when (type) {
            "pass" -> {
                ll_pwd.visibility = View.VISIBLE
                ll_verify.visibility = View.GONE
            }
            "sms" -> {
                ll_pwd.visibility = View.GONE
                ll_verify.visibility = View.VISIBLE
            }
        }
    }


    override fun onClick(v: View?) {
        // The !! holds because these listeners are only set on real views in initListener.
        when (v!!.id) {
            R.id.rl_close -> {
                finish()
            }
            R.id.tv_reset_pwd -> {
                openActivity(ResetPwdActivity::class.java)
            }
            R.id.tv_regist -> {
                openActivity(RegistActivity::class.java)
            }
            R.id.tv_area_code -> {
                val intent = Intent(this, CountryActivity::class.java)
                // The request code 1001 is not checked; onActivityResult reacts to the result code
                // alone.
                startActivityForResult(intent, 1001)
            }
            R.id.iv_clear_account -> {
                et_input_account.setText(null)
            }
            R.id.tv_login -> {
                login()
            }
            R.id.btn_get_verifycode -> {
                if (et_input_account.text.toString().isBlank()) {
                    showToast(resources.getString(R.string.common_null_data_account))
                    // Called on the blank-account path too, so the button does not stay in a
                    // countdown when no code was requested.
                    btn_get_verifycode.removeCountDown()
                    return
                }
                // A send failure returns through onSendVerifyCodeErr, which also resets the
                // button.
                mLoginPresenter!!.getVerifyCode(areaCode, et_input_account.text.toString())
                // 获取焦点，弹出键盘
                et_input_verify.isFocusable = true
                et_input_verify.isFocusableInTouchMode = true
                et_input_verify.requestFocus()
                KeyBoardUtils.openKeybord(et_input_verify, this)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == CountryActivity.CODE_SEARCH_COUNTRY_CODE) {
            // The picker's code gets a "+" in front, e.g. "44" becomes "+44". The !! throws if
            // that result code arrives without an intent.
            areaCode = "+" + data!!.getStringExtra("country_code")
            tv_area_code.text = areaCode
        }
    }

    // The account is required in both modes. Both modes call the same presenter method, with the
    // password or the code as the secret and loginType as the mode. The progress dialog is
    // dismissed only in loginSuccess or loginFailed.
    fun login() {

        if (et_input_account.text.toString().isBlank()) {
            showToast(resources.getString(R.string.common_null_data_account))
            return
        }
        when (loginType) {
            "pass" -> {
                if (et_input_pwd.text.toString().isBlank()) {
                    showToast("请输入密码")
                    return
                }
                ShowUtils.showProgressDialog(this, false)
                mLoginPresenter!!.login(
                    areaCode, et_input_account.text.toString(),
                    et_input_pwd.text.toString(), loginType.toString()
                )
            }
            "sms" -> {
                if (et_input_verify.text.toString().isBlank()) {
                    showToast("请输入验证码")
                    return
                }
                ShowUtils.showProgressDialog(this, false)
                mLoginPresenter!!.login(
                    areaCode, et_input_account.text.toString(),
                    et_input_verify.text.toString(), loginType.toString()
                )
            }
        }
    }

    override fun loginSuccess(loginResponse: LoginResponse) {
        // The data is saved before the broadcast and finish(), so listeners of "login_success" can
        // read the new user info.
        UserPreferences.putAccount(et_input_account.text.toString())
        UserPreferences.putUserInfo(loginResponse.result)
        UserPreferences.putAreaCode(areaCode)
        ShowUtils.dimissProgressDialog()
        // Only launch type 2 returns RESULT_OK with the tab index; the other types close without
        // setting a result.
        if (mLogintType == 2) {
            val intent = Intent()
            intent.putExtra("logindex", mTabIndex)
            setResult(Activity.RESULT_OK, intent)
        }
        LocalBroadCastManager.getInstance(BaseAppli.mContext.applicationContext)
            .sendBroadCast("login_success")
        finish()
    }

    override fun loginFailed(msg: String) {
        ShowUtils.dimissProgressDialog()
        showToast(msg)
    }

    override fun finish() {
        // Type 3 broadcasts "login_out" when the screen closes without a login.
        if (mLogintType == 3 && UserPreferences.isTokenEmpty()) {
            LocalBroadCastManager.getInstance(BaseAppli.mContext.applicationContext)
                .sendBroadCast("login_out")
        }
        super.finish()
    }

    override fun onSendVerifyCodeErr() {
        // The application context is used for the toast, and the countdown is reset so the user
        // can ask for a new code.
        ShowUtils.showToast(BaseAppli.mContext.applicationContext,getString(R.string.send_verify_code_err))
        btn_get_verifycode.removeCountDown()
    }


}
