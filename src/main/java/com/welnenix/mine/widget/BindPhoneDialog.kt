/*
 * Shows a bottom dialog that binds a phone number. The user enters a number, asks for an SMS
 * verification code, then submits the number with that code. onClick handles both buttons: it
 * checks the number's length and RegularUtils.isMobileNO, then calls reqSendSms or reqBindPhone. A
 * successful SMS request starts a 60-second CountTime, whose ticks relabel and disable the send
 * button. When the countdown finishes, or when the SMS request fails, setBtnVerifyStatus enables
 * the button again. Results are reported with toasts, and the bind request is wrapped in the
 * ShowUtils progress dialog.
 */
package com.welnenix.mine.widget

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.welnenix.component.base.BaseAppli
import com.welnenix.component.utils.RegularUtils
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.BindPhoneRequest
import com.welnenix.mine.model.net.request.SmsRequest
import com.welnenix.uikit.util.ShowUtils
import com.welnenix.uikit.widget.dialog.BaseDialog
import io.reactivex.functions.Consumer

class BindPhoneDialog(private val mContext: Context) :
    BaseDialog(mContext, -1, -2, Gravity.BOTTOM), View.OnClickListener {
    /**
     * Holds the running countdown, or null when none runs; only startCountTime and stopCountTime
     * assign it.
     */
    private var mCountTime: CountTime? = null
    override fun layoutID(): Int {
        return R.layout.layout_bind_phone_dialog
    }

    override fun setView() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Assumes the dialog already has a window when setView runs; the slide animation and a 0.5
        // dim amount are applied to it.
        window!!.setWindowAnimations(R.style.dilaog_bottom_animation)
        val windowParams = window!!.attributes
        windowParams.dimAmount = 0.5f
        // Assigning the attributes back makes the window apply the changed dim amount.
        window!!.attributes = windowParams
        findViewById<Button>(R.id.btn_comfirm).setOnClickListener(this)
        findViewById<Button>(R.id.btn_send_verify).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_send_verify -> {
                val etPhoneNumber = findViewById<EditText>(R.id.et_phone_number)
                val phoneNumber = etPhoneNumber.text.toString()
                // Input shorter than 11 characters fails before the pattern check, e.g. a
                // 10-character entry shows the length message, while 11 or more characters go on
                // to isMobileNO.
                if (phoneNumber.length < 11) {
                    ShowUtils.showToast(BaseAppli.getContext().applicationContext,
                        context.getString(R.string.text_validation_phone)
                    )
                    return
                }
                if (!RegularUtils.isMobileNO(phoneNumber)) {
                    ShowUtils.showToast(BaseAppli.getContext().applicationContext,
                        context.getString(R.string.text_validation_phone_error)
                    )

                }else {
                    // The area number is fixed at "86". The button stays enabled until the request
                    // succeeds and startCountTime disables it.
                    reqSendSms("86", phoneNumber)
                }
            }
            R.id.btn_comfirm -> {
                val mEtPhoneNumber = findViewById<EditText>(R.id.et_phone_number)
                val phoneNumber = mEtPhoneNumber.text.toString()
                val mEtVerifyCode = findViewById<EditText>(R.id.et_verify_code)
                val verifyCode = mEtVerifyCode.text.toString()
                // The same length and pattern checks as the send branch run again, each returning
                // early with its own toast, and then the code must be non-empty.
                if (phoneNumber.length < 11) {
                    ShowUtils.showToast(BaseAppli.getContext().applicationContext,
                        context.getString(R.string.text_validation_phone)
                    )
                    return
                }
                if (!RegularUtils.isMobileNO(phoneNumber)) {
                    ShowUtils.showToast(BaseAppli.getContext().applicationContext,
                        context.getString(R.string.text_validation_phone_error)
                    )
                    return
                }

                if (TextUtils.isEmpty(verifyCode)) {
                    ShowUtils.showToast(BaseAppli.getContext().applicationContext,
                        context.getString(R.string.text_input_verify_code)
                    )
                    return
                }
                // The progress dialog opened here is closed in both the success and the error
                // consumer of reqBindPhone.
                ShowUtils.showProgressDialog(mContext)
                reqBindPhone(phoneNumber, verifyCode)
            }
        }
    }

    /**
     * Sends the code with the number as the label. An ok result shows a success toast, a non-ok
     * result shows the server's msg, and a stream error shows a network-error toast.
     */
    private fun reqBindPhone(phoneNumber: String, verifyCode: String) {
        val bindPhoneRequest = BindPhoneRequest()
        bindPhoneRequest.setCode(verifyCode)
        bindPhoneRequest.setLabel(phoneNumber)
        MineApi.bindPhone(bindPhoneRequest)
            .subscribe(Consumer { baseResult ->
                ShowUtils.dimissProgressDialog()
                if (baseResult.isOk) {
                    ShowUtils.showToast(BaseAppli.mContext.applicationContext,
                        R.string.text_bind_phone_success
                    )

                } else {
                    ShowUtils.showToast(BaseAppli.mContext.applicationContext,
                        baseResult.msg
                    )
                }
            }, Consumer {
                ShowUtils.dimissProgressDialog()
                ShowUtils.showToast(BaseAppli.mContext.applicationContext,
                    R.string.common_res_text_network_err
                )

            })
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber
     */
    private fun reqSendSms(areaNumber: String, phoneNumber: String) {
        val smsRequest = SmsRequest()
        smsRequest.setAreaNumber(areaNumber)
        // The business type is always the fixed string "bank"; only the area number and phone
        // number vary per call.
        smsRequest.setBusinessType("bank")
        smsRequest.setPhoneNumber(phoneNumber)
        // An ok result starts the countdown; a non-ok result and a stream error both show the same
        // error toast and enable the send button again.
        MineApi.sendSms(smsRequest)
            .subscribe(Consumer { baseResult ->
                if (baseResult.isOk) {
                    startCountTime()
                } else {
                    ShowUtils.showToast(BaseAppli.mContext.applicationContext,
                        context.getString(R.string.text_get_verify_error)
                    )
                    setBtnVerifyStatus(true)
                }
            }, Consumer {
                ShowUtils.showToast(BaseAppli.mContext.applicationContext,
                    context.getString(R.string.text_get_verify_error)
                )
                setBtnVerifyStatus(true)
            })
    }

    //开始倒计时
    private fun startCountTime() {
        // stopCountTime cancels any running timer and nulls the field, so the null check below
        // always passes and every call builds a new 60000 ms timer that ticks every 1000 ms.
        stopCountTime()
        if (mCountTime == null) {
            //总时长,计时的时间间隔
            mCountTime = CountTime(60000, 1000)
        }
        mCountTime!!.start() //开始计时
        // Disables the button at once; the first onTick then replaces its label with the seconds
        // left.
        setBtnVerifyStatus(false)
    }

    //停止倒计时
    private fun stopCountTime() {
        if (mCountTime != null) {
            // Cancelling stops a replaced timer's onFinish from enabling the button in the middle
            // of a new count.
            mCountTime!!.cancel()
            mCountTime = null
        }
    }

    //验证码倒计时
    private inner class CountTime(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        //计时过程
        override fun onTick(millisUntilFinished: Long) {
            //防止计时过程中重复点击
            val time = millisUntilFinished / 1000
            // Integer division drops the milliseconds: 59999 ms gives 59 and 60000 gives 60.
            setBtnVerifyTime(time)
        }

        //计时完毕的方法
        override fun onFinish() {
            // Restores the default label and enables the button once the 60 seconds run out.
            setBtnVerifyStatus(true)
        }


    }

    /**
     * Called on every tick; writes the remaining seconds into the button label and keeps the
     * button disabled.
     */
    fun setBtnVerifyTime(time: Long) {
        val btnVerify = findViewById<Button>(R.id.btn_send_verify)
        btnVerify.text = "${time}秒后重发"
        findViewById<Button>(R.id.btn_send_verify).isEnabled = false
    }

    /**
     * true restores the default label and enables clicks; false disables the button but leaves its
     * text as is, because the countdown relabels it.
     */
    fun setBtnVerifyStatus(status: Boolean) {
        if (status) {
            findViewById<Button>(R.id.btn_send_verify).text =
                context.getString(R.string.text_get_verify_code)
            findViewById<Button>(R.id.btn_send_verify).isClickable = true
            findViewById<Button>(R.id.btn_send_verify).isEnabled = true
        } else {
            findViewById<Button>(R.id.btn_send_verify).isClickable = false
            findViewById<Button>(R.id.btn_send_verify).isEnabled = false
        }
    }

}
