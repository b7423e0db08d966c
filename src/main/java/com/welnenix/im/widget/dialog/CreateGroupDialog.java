/*
 * Bottom-anchored dialog that creates a chat group from the members already chosen in
 * SeletedDataManager. On commit it merges the selected portraits into one composite image with
 * JImageLoader and WeixinMerge, uploads that image through IMApi, then posts a create-group
 * request that uses the uploaded file path as the group icon. On success it registers the group
 * with WelnenixEMInfoManager, clears the shared selection, broadcasts a refresh and opens
 * ChatActivity for the new group. A progress dialog stays up from commit until a failure or the
 * create response arrives, and each failing step dismisses it.
 */
package com.welnenix.im.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.welnenix.main.model.net.IMApi;

import com.abbott.mutiimgloader.util.JImageLoader;
import com.abbott.mutiimgloader.weixin.WeixinMerge;
import com.hyphenate.manager.SeletedDataManager;
import com.hyphenate.manager.WelnenixEMInfoManager;
import com.hyphenate.manager.domain.GroupUser;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.utils.LogUtils;
import com.welnenix.im.model.net.request.CreateGroupRequest;
import com.welnenix.im.model.net.response.CreateGroupResponse;
import com.welnenix.im.ui.activity.ChatActivity;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.dialog.BaseDialog;

import java.io.File;
import java.util.ArrayList;

public class CreateGroupDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private EditText etGroupName;
    private TextView tvCommit;
    private JImageLoader imageLoader;
    /**
     * Bound to the main looper so the loader's failure callback can dismiss the progress dialog on
     * the UI thread, whatever thread the loader reports from.
     */
    Handler mHanlder = new Handler(Looper.getMainLooper());

    public CreateGroupDialog(Context context) {
        // Full screen width, height wrapping the content, pinned to the bottom edge.
        super(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        this.mContext = context;
    }

    @Override
    public int layoutID() {
        return R.layout.layout_create_group_dialog;
    }

    @Override
    public void setView() {

        getWindow().setWindowAnimations(com.welnenix.framework.R.style.dilaog_bottom_animation);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Darkens the screen behind the dialog by half.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        etGroupName = (EditText) findViewById(R.id.et_group_name);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);

        // Created in setView, so it exists only after the dialog's views are bound; the default
        // avatar drawable is configured on it.
        imageLoader = new JImageLoader(getContext());
        imageLoader.configDefaultPic(R.drawable.ease_default_avatar);

    }

    @Override
    public void onClick(View view) {
        // Final so that the upload callbacks can capture the name typed at click time.
        final String groupName = etGroupName.getText().toString();
        // An empty name shows a toast and starts nothing, so no progress dialog appears.
        if(!TextUtils.isEmpty(groupName)){
            ShowUtils.showProgressDialog(mContext,false);

            ArrayList<String> seletedPortrait = SeletedDataManager.getInstance().getSeletedPortrait();
            // The merged image reaches onSuccess as a local path, which is wrapped in a File for
            // the upload.
            imageLoader.displayImages(seletedPortrait, new WeixinMerge(), new JImageLoader.CallBack() {
                @SuppressLint("CheckResult")
                @Override
                public void onSuccess(String imgUrl) {
                    // 上传至sever
                    IMApi.postUploadFile(new File(imgUrl)).subscribe(response -> {
                        // A rejected or failed upload only dismisses the progress dialog; the
                        // dialog and the typed name stay, so the user can tap commit again.
                        if(response.isOk()){

                            String domain = response.getResult().getDomain();
                            String filePath = response.getResult().getFilePath();

                            // The upload's domain and file path are both forwarded; the create
                            // request takes its icon from the file path.
                            createGroup(domain,filePath,groupName);
                        }else{
                            ShowUtils.dimissProgressDialog();
                        }
                    }, throwable -> ShowUtils.dimissProgressDialog());
                }

                @Override
                public void onFalied() {
                    mHanlder.post(()->{
                        ShowUtils.dimissProgressDialog();
                    });
                }
            });
        }else{
            ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),getContext().getString(R.string.text_please_input_group_name));
        }
    }

    @SuppressLint("CheckResult")
    final void createGroup(String domain,final String icon, final String groupName) {
        ArrayList<String> seletedUserId = SeletedDataManager.getInstance().getSeletedUserId();
        CreateGroupRequest request = new CreateGroupRequest();
        request.setIcon(icon);
        request.setGroupName(groupName);
        request.setMaxUsers("500");
        request.setMembers(seletedUserId);
        request.setApproval(true);

        IMApi.postCreateGroup(request).subscribe(response -> {

            // Dismissed before checking the result, so the progress dialog closes on success and
            // on a server error alike.
            ShowUtils.dimissProgressDialog();

            if (response.isOk()) {
                // The input and the shared selection are cleared only on success, so a failed
                // attempt can be retried with the same members.
                etGroupName.setText("");
                SeletedDataManager.getInstance().clearn();
                CreateGroupResponse.ResultBean result = response.getResult();
                // Mirrors the response into a local GroupUser; the group type is always set to
                // "group_type_general", whatever the server returns.
                GroupUser data = new GroupUser();
                data.setId(result.getId());
                data.setIcon(result.getIcon());
                data.setEasemobGroupId(result.getEasemobGroupId());
                data.setName(result.getName());
                data.setPermissionType(result.getPermissionType());
                data.setActivityId(result.getActivityId());
                data.setGroupType("group_type_general");
                data.setAdminId(result.getAdminId());
                data.setType(result.getType());
                WelnenixEMInfoManager.getInstance().groupManager().addGroup(data);
                LogUtils.v("CreateGroupDialog", "createGroup...");
                // The dialog closes before the refresh broadcast and before the chat screen is
                // started.
                dismiss();
                // Tells the group and conversation lists to reload before the chat screen opens.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("msg_recv_refresh"));
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", result.getEasemobGroupId());
                mContext.startActivity(intent);

            } else {
                // The server's error text is shown and the dialog stays open with the name kept.
                ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),response.getErr());
            }
        }, throwable -> {
            // A thrown error gets a generic network message, then the progress dialog closes.
            ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),mContext.getString(R.string.common_res_text_network_err));
            ShowUtils.dimissProgressDialog();
        });
    }
}
