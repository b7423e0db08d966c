/*
 * Runs an Alipay SDK payment and reports the outcome to a PayListener. doAliPay stores the
 * listener and calls PayTask.payV2 on a new thread because that call blocks. The result map is
 * posted as a message to mHandler, which parses it with PayResult and calls onPaySuccess or
 * onPayFailed on the handler's thread. One shared instance comes from getAliPay.
 */
package com.welnenix.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPay {

    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;
    private static AliPay mAliPay;

    /**
     * Holds the listener of the latest doAliPay call. An earlier payment still running reports to
     * this one too.
     */
    private PayListener mPayListener;

    public static AliPay getAliPay() {
        if (mAliPay == null) {
            mAliPay = new AliPay();
        }
        return mAliPay;
    }

    public void doAliPay(Activity mActivity, String orderInfo, PayListener listener) {
        mPayListener = listener;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Passing the result through mHandler moves the listener calls off the worker
                // thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付结果回调
     */
    public interface PayListener {
        void onPaySuccess();

        void onPayFailed(String errorCode);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.v("paytag1024", "payResult=" + result+payResult);
                    // Any other status, including a missing one, goes to onPayFailed with the raw
                    // status string.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mPayListener != null) {
                            mPayListener.onPaySuccess();
                        }
                    } else {
                        if (mPayListener != null) {
                            mPayListener.onPayFailed(resultStatus);
                        }
                    }
                    break;
                }
                // doAliPay only sends SDK_PAY_FLAG; this case parses results posted under
                // SDK_AUTH_FLAG.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    } else {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
