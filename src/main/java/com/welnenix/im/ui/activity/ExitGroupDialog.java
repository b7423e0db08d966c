/*
 * Activity that works as an action-sheet confirmation for leaving a group. The hint text can be
 * replaced by a "deleteToast" extra. logout() finishes with RESULT_OK, while cancel() or any touch
 * that reaches the activity finishes without setting a result.
 */
package com.welnenix.im.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;

public class ExitGroupDialog extends BaseActivity {

    @Override
    public int layoutID() {
        return R.layout.em_logout_actionsheet;
    }

    @Override
    public void initView() {
        TextView tv_text = findViewById(R.id.tv_text);
        Button btn_exit = findViewById(R.id.btn_exit);
        // The default hint is set first, so it stays when no "deleteToast" extra is given.
        tv_text.setText(R.string.exit_group_hint);

        String deleteToast = getIntent().getStringExtra("deleteToast");
        if (deleteToast != null) {
            tv_text.setText(deleteToast);
        }
        btn_exit.setText(R.string.exit_group);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListener() {

    }


    public void logout(View v) {
        setResult(RESULT_OK);
        finish();
    }

    public void cancel(View v) {
        finish();
    }

    /**
     * Touches that no child view consumes, such as taps outside the buttons, close the sheet
     * without a result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
