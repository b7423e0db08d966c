/*
 * Centered dialog in which the user types a message and confirms it. Confirming closes the dialog
 * first and then passes the typed text to the registered OnCommitListener. A tap on the root
 * layout or on the left button only closes it. setTitle writes to tvTitle, which is assigned only
 * in setView, so the title can be set only after the views are bound.
 */
package com.welnenix.im.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnenix.app.im.R;
import com.welnenix.uikit.widget.dialog.BaseDialog;

public class FriendVerificationDialog extends BaseDialog {
    private Context mContext;

    private RelativeLayout rlRootView;
    private TextView tvTitle;
    private EditText etInputMsg;
    private TextView btnLeft;
    private TextView btnRight;

    private OnCommitListener mOnCommitListener;

    public FriendVerificationDialog(Context context) {
        super(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        this.mContext = context;
    }

    @Override
    public int layoutID() {
        return R.layout.layout_friend_verification_view;
    }

    @Override
    public void setView() {
        rlRootView = (RelativeLayout) findViewById(R.id.rl_root_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etInputMsg = (EditText) findViewById(R.id.et_input_message);
        btnLeft = (TextView) findViewById(R.id.btn_simeple_dialog_left);
        btnRight = (TextView) findViewById(R.id.btn_simple_dialog_right);

        // A tap on the root layout that no child handles closes the dialog without committing.
        rlRootView.setOnClickListener(view -> dismiss());

        //取消
        btnLeft.setOnClickListener(view -> dismiss());

        //提交
        btnRight.setOnClickListener(view -> {
            // The text is read after dismiss; the EditText still holds what was typed.
            dismiss();
            // With no listener set, confirming only closes the dialog.
            if (null != mOnCommitListener) {
                mOnCommitListener.onCommit(etInputMsg.getText().toString());
            }
        });

    }

    public void setTitle(String content){
        tvTitle.setText(content);
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setBtnRightClickListener(OnCommitListener onCommitListener){
        this.mOnCommitListener = onCommitListener;
    }

    public interface OnCommitListener {
        void onCommit(String content);
    }

}
