/*
 * Lets the user change the login password. The confirm button calls updatePwd, which reads the
 * three fields and stops with a toast at the first empty field or at a mismatch between the two
 * new entries. Otherwise it builds a ResetLoginPwdRequest and passes it to req. req runs the call
 * on an IO thread and handles the reply on the main thread, where success toasts and closes the
 * screen and a server or network failure toasts a message.
 */
package com.welnenix.mine.ui.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welnenix.component.base.BaseActivity;
import com.welnenix.component.base.BaseResult;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.MineApi;
import com.welnenix.mine.model.net.request.ResetLoginPwdRequest;
import com.welnenix.uikit.tools.KeyBoardUtils;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class MidfyLoginPwdActivity extends BaseActivity {



    private CommonTitleView titleView;

    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etNewPwdAgain;

    private Button btnConfirm;



    @Override
    public int layoutID() {
        return R.layout.activity_midfy_password;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_bar);
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etNewPwdAgain = findViewById(R.id.et_new_pwd_again);
        btnConfirm = findViewById(R.id.btn_confirm);
        titleView.setLeftImageview(R.mipmap.icon_title_back_black);
        titleView.setTitleCenterText(getString(R.string.text_midfy_pwd_title));

    }
    @Override
    protected void initListener() {

        titleView.setLeftImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });
    }

    /**
     * Checks run in a fixed order, so only the first problem is reported: an empty old password
     * plus a mismatch shows only the old-password prompt. The old password is not compared with
     * the new one here.
     */
    private void updatePwd() {
        String oldPwd=etOldPwd.getText().toString();
        String newPwd=etNewPwd.getText().toString();
        String newPwdAgain=etNewPwdAgain.getText().toString();

        if(oldPwd.isEmpty()){
            showToast(getResources().getString(R.string.text_original_login_pwd));
            return;
        }

        if(newPwd.isEmpty()){
            showToast(getResources().getString(R.string.text_new_login_pwd));
            return;
        }

        if(newPwdAgain.isEmpty()){
            showToast(getResources().getString(R.string.text_agin_new_login_pwd));
            return;
        }
        if(!TextUtils.equals(newPwd,newPwdAgain)){
            showToast(getResources().getString(R.string.text_incorrect_pay_pwd));
            return;
        }
        ResetLoginPwdRequest request=new ResetLoginPwdRequest();
        request.setCurrentPassword(oldPwd);
        request.setNewPassword(newPwd);
        // The repeated entry is sent too, though it already equals newPwd at this point.
        request.setReNewPassword(newPwdAgain);
        req(request);


    }
    private void req(ResetLoginPwdRequest request){
        // subscribeOn moves the request to the IO scheduler, and observeOn brings the callbacks
        // back to the main thread, which the toasts and finish need.
        MineApi.reqLoginPwdReset(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        // A reply whose isOk is false carries its text in msg, which is shown as
                        // is.
                        if(baseResult.isOk()){
                            modifySuccess();
                        }else{
                            failed(baseResult.msg);
                        }
                    }

                    // Network errors are shown to the user so a failed request is not silent.
                    @Override
                    public void onError(Throwable e) {
                        // getMessage can be null, and toString is used then so the toast still has
                        // text.
                        failed(e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void modifySuccess() {
        showToast(getResources().getString(R.string.login_pwd_success_update));
        finish();
    }

    /**
     * Success and the back icon both leave through here, so the keyboard is closed each time;
     * etOldPwd is the view handed to the helper.
     */
    @Override
    public void finish() {
        super.finish();
        KeyBoardUtils.closeKeybord(etOldPwd,this);
    }

    private void failed(String msg){
        showToast(msg);
    }
    @Override
    public void initData() {

    }
}
