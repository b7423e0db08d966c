/*
 * Adds a debit bank card and runs the countdown for the SMS verification code. submitCard builds
 * the request and shows a progress dialog. On an ok result it shows a success toast and finishes
 * the hosting activity. It shows a failure toast on a non-ok result or an error, and the dialog is
 * closed in every case. reqReceiveVerifyCode requests a code for "+86" with business type "bank".
 * An ok answer starts a 60-second timer that reports the whole seconds left to the view on each
 * tick and signals when time runs out. A non-ok answer tells the view to stop its countdown. The
 * timer is created once and reused, and stopTime cancels it.
 */
package com.welnenix.mine.presenter

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer

import com.welnenix.component.base.BaseAppli
import com.welnenix.component.base.BaseResult
import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.CardAddRequest
import com.welnenix.mine.model.net.request.ReceiveVerifyCodeRequest
import com.welnenix.mine.view.MineAddCardView
import com.welnenix.uikit.util.ShowUtils

import io.reactivex.observers.DisposableObserver

class MineAddCradPresenter(context: Context) : BasePresenter<MineAddCardView>() {
    private var mContext: Context = context
    private var mCountTime: CountTime? = null

    fun submitCard(
        bankId: String,
        bankCard: String,
        name: String,
        bankBrach: String,
        areaNumber: String,
        mobilePhone: String,
        verfifyCode: String,
        remarks: String
    ) {
        ShowUtils.showProgressDialog(mContext)
        val request = CardAddRequest()
        request.bankId = bankId
        // The card type is always "DEBIT", whatever card is entered.
        request.cardType = "DEBIT"
        request.cardNumber = bankCard
        request.cardOwner = name
        request.bankBranch = bankBrach
        request.remarks = remarks
        request.areaNumber = areaNumber
        request.mobilePhone = mobilePhone
        request.verifyCode = verfifyCode
        addSubscription(MineApi.reqAddBankCard(request),
            object : DisposableObserver<BaseResult>() {
                override fun onNext(result: BaseResult) {
                    ShowUtils.dimissProgressDialog()
                    // On success mContext is cast to Activity to finish it, so this presenter must
                    // be built with an Activity, or the cast throws ClassCastException.
                    if (result.isOk) {
                        // Toasts use BaseAppli's application context, while the text comes from
                        // mContext.
                        ShowUtils.showToast(
                            BaseAppli.mContext.applicationContext, 
                            mContext.getString(R.string.mine_account_bank_card_success)
                        )
                        (mContext as Activity).finish()
                    } else {
                        ShowUtils.showToast(
                            BaseAppli.mContext.applicationContext,
                            mContext.getString(R.string.mine_account_bank_card_failed)
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    ShowUtils.dimissProgressDialog()
                    ShowUtils.showToast(
                        BaseAppli.mContext.applicationContext,
                        mContext.getString(R.string.mine_account_bank_card_failed)
                    )
                }

                override fun onComplete() {}
            })
    }

    fun reqReceiveVerifyCode(phone: String) {
        val request = ReceiveVerifyCodeRequest()
        // The area code here is fixed to "+86", unlike submitCard, which takes areaNumber from its
        // caller.
        request.areaNumber = "+86"
        request.phoneNumber = phone
        request.businessType = "bank"
        addSubscription(MineApi.reqVerifyCode(request), object : DisposableObserver<BaseResult>() {
            override fun onNext(t: BaseResult) {
                if (t.isOk) {
                    startTime()
                } else {
                    weakView.onCountTimeStop()
                }
            }

            // A request error gives the view no countdown callback.
            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    private fun startTime() {
        // Any running countdown is cancelled first, so a repeat code request restarts the count
        // from the full 60 seconds.
        stopTime()
        if (mCountTime == null) {
            mCountTime = CountTime(60000, 1000)
        }
        mCountTime?.start()
    }

    fun stopTime() {
        mCountTime?.cancel()
    }

    private inner class CountTime(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 42,300 ms left is reported as 42.
            val time = millisUntilFinished / 1000
            weakView.onCountTime(time)
        }

        override fun onFinish() {
            // Called once the 60 seconds have run out, unless stopTime cancelled the timer first.
            weakView.onCountTimeComplete()
        }
    }
}
