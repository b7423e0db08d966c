/*
 * Resets a password with an SMS code: the user confirms the account, then submits the code and a
 * new password. The code button calls checkExist, and the answer comes back in isExit. The submit
 * button validates the fields and calls checkVerifyCode, whose answer in resetUrl carries a URL.
 * That URL is passed with the new password to resetPwd, and resetResult finishes the screen on
 * success. The area code label is replaced by the country picker's result.
 */
package com.welnenix.login.ui.activity

import android.content.Intent
import android.view.View
import com.welnenix.login.R
import com.welnenix.login.common.IBaseActivity
import com.welnenix.login.presenter.ResetPresenter
import com.welnenix.login.view.ResetIView
import kotlinx.android.synthetic.main.activity_reset_pwd.*
import kotlin.text.isBlank

/***************************************
 *
 * @className: ResetPwdActivity.kt
 * @classDesc: 重置密码页面
 **************************************/
class ResetPwdActivity : IBaseActivity(), ResetIView, View.OnClickListener {

    /**
     * Created in initData; the handlers dereference it with "!!", so a click before initData would
     * throw.
     */
    private var resetPresenter: ResetPresenter? = null

    /**
     * Holds the last URL delivered to resetUrl.
     */
    private var url_footer: String? = null

    private var areaCode: String? = null

    override fun layoutID(): Int {
        return R.layout.activity_reset_pwd
    }

    override fun initView() {

    }

    override fun initListener() {
        tv_area_code.setOnClickListener(this)
        tv_re_login.setOnClickListener(this)
        btn_get_verifycode.setOnClickListener(this)
        rl_close.setOnClickListener(this)
    }

    override fun initData() {
        resetPresenter = ResetPresenter(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.rl_close -> this@ResetPwdActivity.finish()

            R.id.tv_area_code -> {
                val intent = Intent(this@ResetPwdActivity, CountryActivity::class.java)
                startActivityForResult(intent, 1001)
            }

            R.id.btn_get_verifycode -> {
                if (et_input_account.text.toString().isBlank()) {
                    btn_get_verifycode.removeCountDown()
                    showToast(resources.getString(R.string.regist_check_account))
                    return
                }
                // The account's existence is checked before anything else, and the answer arrives
                // in isExit.
                resetPresenter!!.checkExist(tv_area_code.text.toString(), et_input_account.text.toString())
            }

            R.id.tv_re_login -> {
                // Checks run in the order account, code, new password, and only the first failure
                // is shown.
                if (et_input_account.text.toString().isBlank()) {
                    showToast(resources.getString(R.string.regist_check_account))
                    return
                }

                if (et_input_code.text.toString().isBlank()) {
                    showToast(resources.getString(R.string.regist_check_code))
                    return
                }

                // When all three are filled, the code is verified first, and the new password is
                // sent only after resetUrl reports success.
                if (et_new_pwd.text.toString().isBlank()) {
                    showToast(resources.getString(R.string.reset_new_pwd_alert))
                    return
                }

                // 校验验证码
                resetPresenter!!.checkVerifyCode(tv_area_code.text.toString(), et_input_account.text.toString(), et_input_code.text.toString())

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == CountryActivity.CODE_SEARCH_COUNTRY_CODE) {
            // For example, a returned country_code of "86" gives the label "+86".
            areaCode = "+${data!!.getStringExtra("country_code")}"
            tv_area_code.text = areaCode
        }
    }

    /**
     * The message is shown whether or not the account exists.
     */
    override fun isExit(isExit: Boolean, msg: String) {
        if (!isExit) {
            // 账号不存在时停止倒计时
            btn_get_verifycode.removeCountDown()
        }
        showToast(msg)
    }

    override fun resetUrl(isSuccess: Boolean, resetUrl: String?, msg: String) {
        // On success the URL is asserted non-null and the new password is read from the field
        // again at this moment, so edits made during verification are what gets sent.
        if (isSuccess) {
            this.url_footer = resetUrl
            // 重设密码
            resetPresenter!!.resetPwd(resetUrl!!, et_new_pwd.text.toString())
        } else {
            btn_get_verifycode.removeCountDown()
            showToast(msg)
        }
    }

    /**
     * The screen closes only on success; on failure it stays open with the entered values kept for
     * another try.
     */
    override fun resetResult(resetResult: Boolean, resetMsg: String) {
        showToast(resetMsg)
        if (resetResult)
            this@ResetPwdActivity.finish()
    }
}
