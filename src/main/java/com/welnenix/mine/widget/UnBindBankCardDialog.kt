/*
 * A centered dialog that unbinds a bank card once the user's phone is confirmed by an SMS code.
 * Each time it is attached to a window, it asks for a code for the stored user's phone with the
 * "+86" area code. A successful send starts a 60-second countdown that keeps the resend control
 * disabled. When the code input is full, its text and the card id from setDelBankId go into a
 * delete request. Success dismisses the dialog and calls the listener; a rejection clears the
 * input and shows the server message.
 */
package com.welnenix.mine.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.welnenix.component.base.BaseAppli
import com.welnenix.component.common.UserPreferences
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.CardDelRequest
import com.welnenix.mine.model.net.request.SmsRequest
import com.welnenix.uikit.tools.KeyBoardUtils
import com.welnenix.uikit.util.ShowUtils
import com.welnenix.uikit.widget.FrameInputView
import com.welnenix.uikit.widget.dialog.BaseDialog

import io.reactivex.functions.Consumer

class UnBindBankCardDialog(context: Context) : BaseDialog(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER), View.OnClickListener {

    private var mContext: Context = context
    private var mUnBindBankCardListener: UnBindBankCardListener? = null
    private var mCountTime: CountTime? = null
    /**
     * The delete request reads this only when input finishes, so setDelBankId must be called
     * before the user completes the code.
     */
    private var mDelId = ""

    override fun layoutID(): Int {
        return R.layout.layout_unbind_phone_dialog
    }

    override fun setView() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        // The attributes are written back to the window so the 0.5 dim over the screen behind the
        // dialog takes effect.
        val attributes = window!!.attributes
        attributes.dimAmount = 0.5f
        getWindow()!!.attributes = attributes

        findViewById<TextView>(R.id.tv_get_verify_code).setOnClickListener(this)

        findViewById<ImageView>(R.id.lv_close).setOnClickListener(this)

        findViewById<FrameInputView>(R.id.frame_input_view).setComparePassword(object : FrameInputView.onPasswordListener {
            override fun onDifference(oldPsd: String?, newPsd: String?) {

            }

            override fun onEqual(psd: String?) {

            }

            // This fires once the frame input is full, and the typed text is sent as the SMS
            // verify code.
            override fun inputFinished(inputPsd: String?) {
                unBindBankCard(mDelId, inputPsd!!)
            }

        })

        // Giving the input focus here lets show() open the soft keyboard straight onto it.
        findViewById<FrameInputView>(R.id.frame_input_view).isFocusable = true
        findViewById<FrameInputView>(R.id.frame_input_view).isFocusableInTouchMode = true
        findViewById<FrameInputView>(R.id.frame_input_view).requestFocus()
    }

    override fun show() {
        super.show()
        // The keyboard is opened after super.show(), once the dialog's window is showing.
        KeyBoardUtils.openKeybord(findViewById<FrameInputView>(R.id.frame_input_view), mContext)
    }

    fun setDelBankId(delId: String) {
        mDelId = delId
    }

    /**
     * The code is requested automatically on every attach, so showing the dialog again sends a new
     * SMS.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val userInfo = UserPreferences.getUserInfo()
        val mobilePhone = userInfo.mobilePhone
        reqSendSms("+86", mobilePhone)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            // This is the manual resend, which is only clickable while no countdown is running.
            R.id.tv_get_verify_code -> {
                val userInfo = UserPreferences.getUserInfo()
                val mobilePhone = userInfo.mobilePhone
                reqSendSms("+86", mobilePhone)
            }
            R.id.lv_close -> dismiss()
        }
    }

    @SuppressLint("CheckResult")
    private fun unBindBankCard(delId: String, verifyCode: String) {
        // The progress dialog is closed on both the response path and the error path.
        ShowUtils.showProgressDialog(context)
        val cardDelRequest = CardDelRequest()
        cardDelRequest.areaNumber = "+86"
        cardDelRequest.id = delId
        val userInfo = UserPreferences.getUserInfo()
        val mobilePhone = userInfo.mobilePhone
        cardDelRequest.mobilePhone = mobilePhone
        cardDelRequest.verifyCode = verifyCode

        MineApi.reqDelCard(cardDelRequest)
                .subscribe(Consumer { cardDelResponse ->
                    ShowUtils.dimissProgressDialog()
                    if (cardDelResponse.isOk) {
                        dismiss()
                        if (mUnBindBankCardListener != null) {
                            mUnBindBankCardListener!!.onUnBindBankCardSuccess()
                        }
                    } else {
                        // Clearing the input lets the user type a new code, which fires
                        // inputFinished and retries the delete.
                        findViewById<FrameInputView>(R.id.frame_input_view).cleanPsd()
                        ShowUtils.showToast(BaseAppli.mContext.applicationContext, cardDelResponse.msg)
                    }
                }, Consumer {
                    ShowUtils.dimissProgressDialog()
                    ShowUtils.showToast(BaseAppli.mContext.applicationContext, mContext.getString(R.string.common_res_text_network_err))
                })
    }

    interface UnBindBankCardListener {
        fun onUnBindBankCardSuccess()
    }

    fun setUnBindBankCardListener(unBindBankCardListener: UnBindBankCardListener) {
        mUnBindBankCardListener = unBindBankCardListener
    }

    private fun reqSendSms(areaNumber: String, phoneNumber: String) {
        val smsRequest = SmsRequest()
        smsRequest.areaNumber = areaNumber
        smsRequest.businessType = "bank"
        smsRequest.phoneNumber = phoneNumber
        MineApi.sendSms(smsRequest)
                .subscribe({
                    if (it.isOk) {
                        startCountTime()
                    } else {
                        ShowUtils.showToast(BaseAppli.mContext.applicationContext, context.getString(R.string.text_get_verify_error))
                        // A failed send re-enables the control so the user can ask again at once.
                        setBtnVerifyStatus(true)
                    }
                }, {
                    ShowUtils.showToast(BaseAppli.mContext.applicationContext, context.getString(R.string.text_get_verify_error))
                    setBtnVerifyStatus(true)
                })
    }

    private inner class CountTime(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 45600 ms left shows as 45.
            val l = millisUntilFinished / 1000
            setBtnVerifyTime(l)
        }

        override fun onFinish() {
            // When the 60 seconds end, the default label returns and the control can be clicked
            // again.
            setBtnVerifyStatus(true)
        }
    }


    private fun startCountTime() {
        // The old timer is cancelled and nulled first, so the null check always builds a fresh
        // 60000 ms timer and the countdown restarts from full.
        stopCountTime()
        if (mCountTime == null) {
            mCountTime = CountTime((1000 * 60).toLong(), 1000)
        }
        mCountTime!!.start()
        // The control is disabled right away, before the first tick arrives.
        setBtnVerifyStatus(false)
    }

    private fun stopCountTime() {
        if (mCountTime != null) {
            mCountTime!!.cancel()
            mCountTime = null
        }
    }

    fun setBtnVerifyTime(time: Long) {
        // The label shows the whole seconds left followed by a fixed suffix, and the control stays
        // disabled.
        findViewById<TextView>(R.id.tv_get_verify_code).text = time.toString() + "秒后重发"
        findViewById<TextView>(R.id.tv_get_verify_code).isEnabled = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling on detach stops further ticks from updating the views of a dismissed dialog.
        stopCountTime()
    }

    /**
     * true restores the default text and enables the control; false only disables it and leaves
     * the text for setBtnVerifyTime to fill.
     */
    fun setBtnVerifyStatus(status: Boolean) {
        if (status) {
            findViewById<TextView>(R.id.tv_get_verify_code).text = context.getString(R.string.text_get_verify_code)
            findViewById<TextView>(R.id.tv_get_verify_code).isClickable = true
            findViewById<TextView>(R.id.tv_get_verify_code).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_get_verify_code).isClickable = false
            findViewById<TextView>(R.id.tv_get_verify_code).isEnabled = false
        }
    }
}
