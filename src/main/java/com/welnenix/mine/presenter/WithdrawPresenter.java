/*
 * Backs the withdrawal screen. It loads the available balance and the bank card list, checks
 * whether a payment password is set, submits a withdrawal, and runs a two-step check of real-name
 * authentication followed by a bound phone number. Most calls go through addSubscription, while
 * the two check methods subscribe directly. havePaymentPassword and checkAuthCard show the
 * progress dialog and close it in their callbacks; checkBindPhoneCard shows it only on request;
 * applyWithdrawal only closes it. A successful withdrawal finishes the hosting activity.
 */
package com.welnenix.mine.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.base.BaseResult;
import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.MineApi;
import com.welnenix.mine.model.net.request.ApplyWithdrawalRequest;
import com.welnenix.mine.model.net.response.AccountInfoResponse;
import com.welnenix.mine.model.net.response.CardListResponse;
import com.welnenix.mine.model.net.response.HavePaymentPasswordResponse;
import com.welnenix.mine.view.WithdrawIView;
import com.welnenix.mine.widget.BindPhoneDialog;
import com.welnenix.mine.widget.ToastDialog;
import com.welnenix.uikit.util.ShowUtils;

import io.reactivex.observers.DisposableObserver;

public class WithdrawPresenter extends BasePresenter<WithdrawIView> {
    /**
     * Must be an Activity: a successful withdrawal casts it to Activity to finish it, and both
     * dialogs are built on it.
     */
    private Context context;
    /**
     * Built when first needed and reused for later prompts.
     */
    private BindPhoneDialog mBindPhoneDialog;

    public WithdrawPresenter(Context context) {
        this.context = context;
    }

    /***
     * 提现
     * @param payFee
     * @param withdrawTarget
     * @param withdrawTargetNo
     */
    public void applyWithdrawal(String payFee, String withdrawTarget, String withdrawTargetNo) {
        ApplyWithdrawalRequest request = new ApplyWithdrawalRequest();
        request.setPayFee(payFee);
        request.setWithdrawTarget(withdrawTarget);
        request.setWithdrawTargetNo(withdrawTargetNo);
        addSubscription(MineApi.applyWithdrawal(request),
                new DisposableObserver<BaseResult>() {
                    @Override
                    public void onNext(BaseResult result) {
                        // This path closes the dialog but never opens it, so the caller shows the
                        // progress dialog before calling.
                        ShowUtils.dimissProgressDialog();
                        if (result.isOk()) {
                            // On success the toast appears first and then the activity finishes; a
                            // rejection shows the server's msg and keeps the screen open.
                            ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), context.getString(R.string.text_withdraw_apply_success));
                            ((Activity) context).finish();
                        } else {
                            ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ShowUtils.dimissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        ShowUtils.dimissProgressDialog();
                    }
                });
    }

    /**
     * 判断是否设置支付密码
     */
    public void havePaymentPassword() {
        ShowUtils.showProgressDialog(context);
        addSubscription(MineApi.havePaymentPassword(),
                new DisposableObserver<HavePaymentPasswordResponse>() {
                    @Override
                    public void onNext(HavePaymentPasswordResponse result) {
                        // Only isOk is checked here; the response's result body is not read.
                        if (result.isOk()) {
                            getWeakView().onCheckSetPwd();
                        } else {
                            getWeakView().onCheckSetPwdFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ShowUtils.dimissProgressDialog();
                        getWeakView().onCheckSetPwdFailed();
                    }

                    @Override
                    public void onComplete() {
                        ShowUtils.dimissProgressDialog();
                    }
                });
    }

    /***
     * 获取当前用户账户信息
     */
    public void reqMyWithdrawBalance() {
        addSubscription(MineApi.reqAccountInfo2(),
                new DisposableObserver<AccountInfoResponse>() {
                    @Override
                    public void onNext(AccountInfoResponse result) {
                        if (result.isOk()) {
                            // Only the available amount from the result's account info is
                            // forwarded.
                            getWeakView().onWithdrawBalnace(result.getResult().getAvailableAmount());
                        } else {
                            getWeakView().onWithdrawBalnaceFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        getWeakView().onWithdrawBalnaceFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 获取可用银行卡列表
     */
    public void reqWithdrawBankList() {
        addSubscription(MineApi.reqCardList(),
                new DisposableObserver<CardListResponse>() {
                    @Override
                    public void onNext(CardListResponse result) {
                        if (result.isOk()) {
                            // The card list from the result is passed on as it is.
                            getWeakView().onBankList(result.getResult());
                        } else {
                            getWeakView().onBankListFalied();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        getWeakView().onBankListFalied();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void checkAuthCard() {  //校验是否实名认证
        ShowUtils.showProgressDialog(context);
        MineApi.postCheckAuthCard().subscribe(response -> {
            if (response.isOk()) {
                checkBindPhoneCard(1, false); //校验是否绑定手机号
            } else {
                ShowUtils.dimissProgressDialog();
                new ToastDialog(context).setText(context.getString(R.string.text_identity_authentication)).showToast();
            }
        }, throwable -> {
            // A network error only closes the dialog, with no message.
            ShowUtils.dimissProgressDialog();
        });
    }

    @SuppressLint("CheckResult")
    public void checkBindPhoneCard(int cardType, boolean showProgress) { //校验是否绑定手机号
        if (showProgress) {
            ShowUtils.showProgressDialog(context);
        }
        MineApi.reqCheckBindPhoneCard().subscribe(response -> {
            // Closed before any branch, so this also closes the dialog that checkAuthCard opened.
            ShowUtils.dimissProgressDialog();
            if (response.isOk()) {
                // A non-empty result string means a phone is bound; an empty or null one opens the
                // bind phone dialog. A non-ok response only closes the progress dialog.
                if (!TextUtils.isEmpty(response.getResult())) {
                    getWeakView().onBindPhoneSuccess(cardType);
                } else {
                    showBindPhoneDialog();
                }
            }
        }, throwable -> {
            ShowUtils.dimissProgressDialog();
        });
    }


    private void showBindPhoneDialog() {
        // Built once, so repeated checks show the same dialog instead of stacking new ones.
        if (null == mBindPhoneDialog) {
            mBindPhoneDialog = new BindPhoneDialog(context);
        }
        mBindPhoneDialog.show();
    }

}
