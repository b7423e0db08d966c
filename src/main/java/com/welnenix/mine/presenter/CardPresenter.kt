/*
 * Gates adding a bank card behind two server checks that run one after the other. checkAuthCard
 * opens a progress dialog and asks the server about authentication. Only an ok answer chains into
 * checkBindPhoneCard, which closes the dialog and then either sends the view on to add a card or
 * shows a bind-phone dialog. cardList fetches the card list on its own path.
 */
package com.welnenix.mine.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.CardListRequest
import com.welnenix.mine.view.CardIVew
import com.welnenix.mine.widget.BindPhoneDialog
import com.welnenix.mine.widget.ToastDialog
import com.welnenix.uikit.util.ShowUtils

class CardPresenter(context: Activity) : BasePresenter<CardIVew>() {

    private var mContext: Context = context

    private var mBindPhoneDailog: BindPhoneDialog? = null

    @SuppressLint("CheckResult")
    fun checkAuthCard() {
        ShowUtils.showProgressDialog(mContext)
        // A non-ok answer ends the chain here: the dialog is closed and a toast with the
        // identity-authentication text is shown.
        MineApi.postCheckAuthCard().subscribe({
            if (it.isOk) {
                // The progress dialog is left open on purpose, because checkBindPhoneCard closes
                // it on both of its outcomes.
                checkBindPhoneCard()
            } else {
                ShowUtils.dimissProgressDialog()
                ToastDialog(mContext)
                    .setText(mContext.getString(R.string.text_identity_authentication))
                    .showToast()
            }
        }, {
            // A request error only closes the dialog, and no message is shown.
            ShowUtils.dimissProgressDialog()
        })
    }

    @SuppressLint("CheckResult")
    private fun checkBindPhoneCard() {
        MineApi.reqCheckBindPhoneCard().subscribe({
            ShowUtils.dimissProgressDialog()
            if (it.isOk) {
                weakView.onGotoAddCard()
            } else {
                showBindPhoneDialog()
            }
        }, {
            ShowUtils.dimissProgressDialog()
        })
    }

    /**
     * 获取银行卡列表
     */
    @SuppressLint("CheckResult")
    fun cardList() {
        // A non-ok response or an error produces no view callback at all.
        MineApi.reqCardList(CardListRequest()).subscribe({
            if (it.isOk) {
                weakView.cardList(it)
            }
        }, {

        })
    }

    /**
     * 显示绑定手机号码的弹讯框
     */
    private fun showBindPhoneDialog() {
        // The dialog is built on first use and cached in mBindPhoneDailog, so later failures show
        // the same instance again instead of building a new one.
        val dialog = mBindPhoneDailog ?: BindPhoneDialog(mContext).also {
            mBindPhoneDailog = it
        }
        dialog.show()
    }
}
