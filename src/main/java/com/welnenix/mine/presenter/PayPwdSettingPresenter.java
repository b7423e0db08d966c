/*
 * Drives the payment password screens. It checks whether a payment password exists, requests an
 * SMS verification code, and sets, changes or resets the password, reporting to the view and
 * showing toasts. Every request is registered through addSubscription. Set, update and reset each
 * wrap their call in a progress dialog. A successful code request starts a 60-second
 * CountDownTimer whose ticks feed the view's countdown; a successful set cancels it, and the view
 * can cancel it through stopCountTimer.
 */
package com.welnenix.mine.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.base.BaseResult;
import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.MineApi;
import com.welnenix.mine.model.net.request.PayPwdResetRequest;
import com.welnenix.mine.model.net.request.PayPwdUpdateRequest;
import com.welnenix.mine.model.net.request.ReceiveVerifyCodeRequest;
import com.welnenix.mine.model.net.request.SetPayPwdRequest;
import com.welnenix.mine.model.net.response.IsInitPayPwdResponse;
import com.welnenix.mine.model.net.response.PayPwdSetResponse;
import com.welnenix.mine.view.PayPwdSettingIView;
import com.welnenix.uikit.util.ShowUtils;

import io.reactivex.observers.DisposableObserver;

public class PayPwdSettingPresenter extends BasePresenter<PayPwdSettingIView> {
    /**
     * Hosts the progress dialog and supplies the string resources used in toasts.
     */
    private Context mContext;
    /**
     * Stays null until the first successful code request, then is reused.
     */
    private CountTimer mCountTimer;

    public PayPwdSettingPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 判断是否设置过支付密码
     */
    public void isInitPayPwd() {
        addSubscription(MineApi.reqIsInitPayPwd(),
                new DisposableObserver<IsInitPayPwdResponse>() {
                    @Override
                    public void onNext(IsInitPayPwdResponse result) {
                        // A non-ok response is reported as not initialized, the same as a false
                        // result, so the view cannot tell a failed check from a missing password.
                        if (result.isOk()) {
                            if (result.getResult()) {
                                getWeakView().isInitPayPwd(true);
                            } else {
                                getWeakView().isInitPayPwd(false);

                            }
                        } else {
                            getWeakView().isInitPayPwd(false);
                        }

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 请求发送验证码
     */
    public void reqVerifyCode() {
        ReceiveVerifyCodeRequest request = new ReceiveVerifyCodeRequest();
        // The code goes to the logged-in user's stored area code and mobile phone, tagged with the
        // paypwd business type.
        request.setAreaNumber(UserPreferences.getAreaCode());
        request.setBusinessType("paypwd");
        request.setPhoneNumber(UserPreferences.getUserInfo().getMobilePhone());
        addSubscription(MineApi.reqVerifyCode(request), new DisposableObserver<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                if (result.isOk()) {
                    // The countdown starts only after the server accepts the request; a rejection
                    // or a network error calls onCountTimerErr instead.
                    startCountTimer();
                } else {
                    getWeakView().onCountTimerErr();
                }
            }

            @Override
            public void onError(Throwable t) {
                getWeakView().onCountTimerErr();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 设置支付密码
     */
    public void setPaymentPassword(String code, String pwd) {
        // The dialog opens before the request and closes in onComplete after a reply, or in
        // onError, so it is still up when onNext shows its toast.
        ShowUtils.showProgressDialog(mContext);
        SetPayPwdRequest request = new SetPayPwdRequest();
        request.setMobilePhone(UserPreferences.getUserInfo().getMobilePhone());
        request.setPayPwd(pwd);
        request.setVerifyCode(code);
        addSubscription(MineApi.setPaymentPassword(request), new DisposableObserver<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                if (result.isOk()) {
                    // Cancelling the timer first stops further onTick calls from reaching the view
                    // once the password is set.
                    stopCountTimer();
                    getWeakView().onSetPayPwdSuccess();
                    // The toast uses the application context while its text comes from mContext's
                    // resources; on rejection the server's msg is shown as it is.
                    ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), mContext.getResources().getString(R.string.pay_pwd_success_set));

                } else {
                    ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), result.msg);
                }
            }

            @Override
            public void onError(Throwable t) {

                ShowUtils.dimissProgressDialog();
                ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), mContext.getResources().getString(R.string.common_res_text_network_err));

            }

            @Override
            public void onComplete() {
                ShowUtils.dimissProgressDialog();
            }
        });
    }

    /**
     * 修改支付密码
     */
    public void updatePaymentPassword(String oldPwd, String newPwd, String verifyPwd) {
        // No verification code is sent here; the current password goes instead, and the new
        // password is sent twice as newPassword and reNewPassword. The countdown is not cancelled
        // on success.
        ShowUtils.showProgressDialog(mContext);
        PayPwdUpdateRequest request = new PayPwdUpdateRequest();
        request.setCurrentPassword(oldPwd);
        request.setNewPassword(newPwd);
        request.setReNewPassword(verifyPwd);
        addSubscription(MineApi.reqPayPwdUpdate(request), new DisposableObserver<PayPwdSetResponse>() {
            @Override
            public void onNext(PayPwdSetResponse result) {
                if (result.isOk()) {
                    ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), mContext.getResources().getString(R.string.pay_pwd_success_update));
                    getWeakView().onSetPayPwdSuccess();
                } else {
                    ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), result.msg);
                }
            }

            @Override
            public void onError(Throwable t) {

                ShowUtils.dimissProgressDialog();
                ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), mContext.getResources().getString(R.string.common_res_text_network_err));
            }

            @Override
            public void onComplete() {
                ShowUtils.dimissProgressDialog();
            }
        });

    }

    /**
     * 重置支付密码
     */
    public void resetPaymentPassword(String code, String pwd, String verifyPayPwd) {
        // Reset sends the SMS code with the same area code and phone as reqVerifyCode, plus the
        // new password twice; unlike setPaymentPassword, success leaves the countdown running.
        ShowUtils.showProgressDialog(mContext);
        PayPwdResetRequest request = new PayPwdResetRequest();
        request.setPayPwd(pwd);
        request.setRePwd(verifyPayPwd);
        request.setMobilePhone(UserPreferences.getUserInfo().getMobilePhone());
        request.setAreaNumber(UserPreferences.getAreaCode());
        request.setVerifyCode(code);
        addSubscription(MineApi.reqPayPwdReset(request), new DisposableObserver<PayPwdSetResponse>() {
            @Override
            public void onNext(PayPwdSetResponse result) {
                if (result.isOk()) {
                    ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), mContext.getResources().getString(R.string.pay_pwd_success_reset));
                    getWeakView().onSetPayPwdSuccess();
                } else {
                    ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), result.msg);
                }
            }

            @Override
            public void onError(Throwable t) {

                ShowUtils.dimissProgressDialog();
                ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), mContext.getResources().getString(R.string.common_res_text_network_err));
            }

            @Override
            public void onComplete() {
                ShowUtils.dimissProgressDialog();
            }
        });

    }


    /**
     * Cancelling before start means a second code request restarts the count at 60 instead of
     * running two timers; the single instance is reused, since CountDownTimer can be started again
     * after cancel.
     */
    private void startCountTimer() {
        stopCountTimer();
        if (mCountTimer == null) {
            // 60000 ms in total with a 1000 ms interval ticks about once a second for one minute.
            mCountTimer = new CountTimer(60000, 1000);
        }
        mCountTimer.start();
    }

    private class CountTimer extends CountDownTimer {


//构造函数，里面两个参数一个是总的时间，一个是每减少多少时间。
//和Handler的Delay类似，第二个参数是为了控制多久一次调用onTick方法。

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms left shows as 59 seconds.
            long second = (millisUntilFinished / 1000);
            getWeakView().onCountTimer(second);
        }

        @Override
        public void onFinish() {
            // Reached only when the full minute passes; a cancelled timer never calls onFinish.
            getWeakView().onCountTimerFlish();
        }

    }

    /**
     * Public so the view can cancel the countdown too; it does nothing while no timer has been
     * created.
     */
    public void stopCountTimer() {
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
    }

    @Override
    public void detachWeakView() {
        super.detachWeakView();

    }
}
