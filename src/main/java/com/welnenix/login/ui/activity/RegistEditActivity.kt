/*
 * Second registration step: takes the four values from the first screen, adds a nickname and an
 * optional invite code, and submits everything through RegistEditPresenter.postRegist. On success
 * the presenter calls registSuccess, which saves the account, closes RegistActivity through
 * ActivityManager and finishes this screen, so both registration screens leave together. Failure
 * only shows the message.
 */
package com.welnenix.login.ui.activity

import android.view.View
import com.welnenix.component.common.UserPreferences
import com.welnenix.component.utils.ActivityManager
import com.welnenix.login.R
import com.welnenix.login.common.IBaseActivity
import com.welnenix.login.model.net.response.RegistResponse
import com.welnenix.login.presenter.RegistEditPresenter
import com.welnenix.login.view.RegistIView
import kotlinx.android.synthetic.main.activity_regist_edit.*
import kotlin.text.isBlank

/***************************************
 *
 * @className: RegistEditActivity.kt
 * @classDesc: 注册信息填写页面
 **************************************/
class RegistEditActivity : IBaseActivity(), RegistIView.RegistEditIView, View.OnClickListener{

    private lateinit var mRegistPresenter: RegistEditPresenter

    /**
     * Filled in initData from the extras RegistActivity puts; each "!!" throws if an extra is
     * missing.
     */
    var areaCode: String = ""
    var accountNumber: String = ""
    var passWord: String = ""
    var verifyCode: String = ""

    /**
     * Both are reassigned in checkValid on every submit.
     */
    var nickName: String = ""
    var inviteCount: String = ""

    override fun layoutID(): Int {
        return R.layout.activity_regist_edit
    }

    override fun initView() {
        mRegistPresenter = RegistEditPresenter(this)
    }

    override fun initListener() {
        tv_regist_commit.setOnClickListener(this)
        rl_close.setOnClickListener(this)
    }

    override fun initData() {
        areaCode = intent.getStringExtra("areaCode")!!
        accountNumber = intent.getStringExtra("phoneNumber")!!
        passWord = intent.getStringExtra("passWord")!!
        verifyCode = intent.getStringExtra("verifyCode")!!
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_regist_commit -> checkValid()
            R.id.rl_close -> this@RegistEditActivity.finish()
        }
    }

    private fun checkValid() {
        // A blank nickname falls back to the account number.
        nickName = if (et_input_nickname.text.toString().isBlank()) {
            accountNumber //为空则显示用户手机号
        } else {
            et_input_nickname.text.toString()
        }

        // Sent exactly as typed, so it may be empty.
        inviteCount = et_input_invite.text.toString()

        mRegistPresenter.postRegist(areaCode, accountNumber, verifyCode,passWord,nickName,inviteCount)
    }

    override fun registSuccess(msg: String, registResponse: RegistResponse) {
        showToast(msg)

        UserPreferences.putAccount(accountNumber)
        // The first registration screen is still open beneath this one, since it does not finish
        // itself when starting RegistEditActivity.
        ActivityManager.getInstance().finishActivity(RegistActivity::class.java)
        this@RegistEditActivity.finish()
    }

    override fun registFailed(errMsg: String) {
        showToast(errMsg)
    }
}
