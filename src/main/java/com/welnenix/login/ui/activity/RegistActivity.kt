/*
 * Collects a phone number, password and SMS code for a new account and hands them to the next
 * registration step. On start it asks the presenter for the agreement URL, which comes back
 * through registAgreementUrl and is kept for the agreement link. Tapping the code button first
 * calls checkExist, and the presenter's answer in isUserExist either removes the countdown and
 * shows a message or requests the SMS code. The country picker's result replaces the area code
 * label. The next button validates every field and the agreement checkbox before passing the
 * values as extras to RegistEditActivity.
 */
package com.welnenix.login.ui.activity

import android.content.Intent
import android.view.View
import com.welnenix.component.base.BaseAppli
import com.welnenix.login.R
import com.welnenix.login.common.IBaseActivity
import com.welnenix.login.presenter.RegistPresenter
import com.welnenix.login.view.RegistIView
import com.welnenix.uikit.util.ShowUtils
import com.welnenix.uikit.widget.WrapperWebViewActivity
import kotlinx.android.synthetic.main.activity_regist.*
import kotlin.text.isBlank

/***************************************
 *
 * @className: RegistActivity.kt
 * @classDesc: 注册页面
 **************************************/
class RegistActivity : IBaseActivity(), RegistIView, View.OnClickListener {

    /**
     * Created in initView; the click handlers and presenter callbacks all use it, so a use before
     * initView would throw as an uninitialized lateinit.
     */
    private lateinit var mRegistPresenter: RegistPresenter

    /**
     * Toggled by the checkbox icon; the next step is refused while this is false.
     */
    var isCheckAgreement: Boolean = false // 是否勾选协议

    var areaCode: String? = null

    /**
     * Stays null until the presenter delivers the URL; while it is null or empty, tapping the
     * agreement link does nothing.
     */
    var agreementUrl: String? = null // 注册协议的路径


    override fun layoutID(): Int {
        return R.layout.activity_regist
    }

    override fun initView() {
        mRegistPresenter = RegistPresenter(this)

        // 获取注册协议协议url
        mRegistPresenter.getRegistAgreementUrl()
    }

    override fun initData() {

    }

    override fun initListener() {
        btn_get_verifycode.setOnClickListener(this)
        tv_regist_next.setOnClickListener(this)
        tv_area_code.setOnClickListener(this)
        tv_regist_login.setOnClickListener(this)
        rl_close.setOnClickListener(this)
        iv_check_agreement.setOnClickListener(this)
        tv_agreement.setOnClickListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs after the base teardown so the code button's countdown is removed together with the
        // screen.
        btn_get_verifycode.removeCountDown()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.rl_close -> this@RegistActivity.finish()

            R.id.tv_area_code -> {
                val intent = Intent(this@RegistActivity, CountryActivity::class.java)
                // Request code 1001 is passed, but onActivityResult chooses its branch by result
                // code alone.
                startActivityForResult(intent, 1001)
            }

            R.id.btn_get_verifycode -> {
                // A blank account removes the countdown at once; otherwise no SMS is requested
                // until isUserExist reports that the account is new.
                if (et_input_account.text.toString().isBlank()) {
                    btn_get_verifycode.removeCountDown()
                    showToast(resources.getString(R.string.regist_check_account))
                    return
                }
                mRegistPresenter.checkExist(tv_area_code.text.toString(), et_input_account.text.toString())
            }

            R.id.iv_check_agreement -> {
                if (isCheckAgreement) {
                    isCheckAgreement = false
                    iv_check_agreement.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                } else {
                    isCheckAgreement = true
                    iv_check_agreement.setBackgroundResource(R.mipmap.icon_rectangle_check)
                }
            }

            R.id.tv_agreement -> {
                if (!agreementUrl.isNullOrEmpty()) {
                    val intent1 = Intent(this@RegistActivity, AdWebViewActivity::class.java)
                    intent1.putExtra(WrapperWebViewActivity.KEY_URL, agreementUrl)
                    intent1.putExtra(AdWebViewActivity.KEY_FINISH_TYPE, 1)
                    startActivity(intent1)
                }
            }

            R.id.tv_regist_next -> {
                // Read from the label on each tap, so the forwarded area code is whatever is
                // shown, whether the default or a picked one.
                areaCode = tv_area_code.text.toString()
                // Checks run in the order account, password, code, agreement, and only the first
                // failure is shown.
                if (et_input_account.text.toString().isBlank()) {
                    showToast(resources.getString(R.string.regist_check_account))
                    return
                }
                if (et_pwd.text.toString().isBlank()) {
                    showToast(resources.getString(R.string.regist_check_password))
                    return
                }
                if (et_input_code.text.toString().isBlank()) {
                    showToast(resources.getString(R.string.regist_check_code))
                    return
                }
                if (!isCheckAgreement) {
                    showToast(resources.getString(R.string.regist_check_agreement))
                    return
                }
                val intent2 = Intent(this@RegistActivity, RegistEditActivity::class.java)
                // These keys must match the ones read in RegistEditActivity.initData, which
                // asserts each one is non-null.
                intent2.putExtra("areaCode", areaCode)
                intent2.putExtra("phoneNumber", et_input_account.text.toString())
                intent2.putExtra("passWord", et_pwd.text.toString())
                intent2.putExtra("verifyCode", et_input_code.text.toString())
                startActivity(intent2)
            }

            R.id.tv_regist_login -> {
                this@RegistActivity.finish()
            }

        }
    }

    override fun registAgreementUrl(url: String) {
        agreementUrl = url
    }

    /**
     * Answer to checkExist: true means the account is already registered, so no code is sent.
     */
    override fun isUserExist(isExit: Boolean, msg: String) {
        if (isExit) {
            btn_get_verifycode.removeCountDown()
            // A blank message is not shown, leaving only the removed countdown.
            if (msg.isNotBlank())
                showToast(msg)
        } else {
            // The label and field are read again here rather than reusing the values sent to
            // checkExist.
            mRegistPresenter.getSmsCode(tv_area_code.text.toString(), et_input_account.text.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For example, a returned country_code of "86" gives the label "+86".
        if (resultCode == CountryActivity.CODE_SEARCH_COUNTRY_CODE) {
            areaCode = "+${data!!.getStringExtra("country_code")}"
            tv_area_code.text = areaCode
        }
    }

    override fun onSendVerifyCodeErr() {
        // The toast uses the application context, then the countdown is removed.
        ShowUtils.showToast(BaseAppli.mContext.applicationContext, getString(R.string.send_verify_code_err))
        btn_get_verifycode.removeCountDown()
    }
}
