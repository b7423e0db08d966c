/*
 * Shows the profile of a one-to-one chat partner and lets the user open a chat with them, add or
 * remove them from the blacklist, and add or delete them as a friend. initView reads the partner
 * id from the intent and binds the views, and initListener and initData both use those fields, so
 * initView must run first. initData fills the blacklist and friend controls from local EMClient
 * and EMManager state, while reqUserInfo fills the profile views when the server answers. Each
 * change first calls the app's server API and calls the EMClient contact manager only after an OK
 * result. EMClient callbacks post back to the main thread before they touch views or dismiss the
 * progress dialog.
 */
package com.welnenix.im.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.manager.EMManager;
import com.hyphenate.manager.db.EMDBManager;
import com.hyphenate.manager.db.UserDao;
import com.hyphenate.manager.domain.RobotUser;
import com.hyphenate.manager.net.IMApi;
import com.welnenix.app.GlideApp;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.rxbus.RxBus;
import com.welnenix.component.utils.ActivityManager;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天设置 的 单聊
 */
public class PrivateChatDetailActivity extends BaseActivity{


    /**
     * Partner id taken from the "userId" extra; every server request, EMClient call and cache
     * lookup in this class is keyed by it.
     */
    private String toChatUsername;//聊天对象
    private CommonTitleView titleView;
    private RelativeLayout rlSendMsg;
    private TextView tvAddFriend;
    private EaseImageView lvPhoto;
    private TextView tvNickName;
    private TextView tvUNumber;
    private RelativeLayout rlAddBlack;
    private TextView tvAddBlackList;
    private View viewLine;
    /**
     * Shared by the add-friend and delete-friend dialogs, so whichever was opened last decides its
     * text and button action.
     */
    private SimpleDialogAlert mSimpleDialogAlert;
    /**
     * 黑名单
     */
    private List<String> blackList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * 是否在黑名单
     */
    private boolean isInBlackList = false;
    /**
     * Tag values stored on tvAddFriend by initData; the click listener treats TAG_DELETE_FRIEND as
     * delete and any other tag as add.
     */
    private int TAG_ADD_FRIEND = 0x200;
    private int TAG_DELETE_FRIEND = 0x201;
    private int mChatType;

    @Override
    public int layoutID() {
        return R.layout.activity_private_chat_layout;
    }

    @Override
    public void initView() {
        toChatUsername = getIntent().getStringExtra("userId");
        // Defaults to 3 when the extra is absent; only the value 1 changes behaviour, in the
        // send-message click handler.
        mChatType = getIntent().getIntExtra("chatType", 3);
        titleView = (CommonTitleView) findViewById(R.id.title_bar);
        rlSendMsg = (RelativeLayout) findViewById(R.id.rl_send_msg);
        tvAddFriend = (TextView) findViewById(R.id.tv_add_friend);
        titleView.setLeftImageview(R.mipmap.icon_title_back_black);
        lvPhoto = (EaseImageView) findViewById(R.id.header);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        tvUNumber = (TextView) findViewById(R.id.tv_u_number);
        rlAddBlack = (RelativeLayout) findViewById(R.id.rl_black);
        tvAddBlackList = (TextView) findViewById(R.id.tv_add_black_list);
        viewLine = findViewById(R.id.viewline);
    }

    @Override
    protected void initListener() {
        titleView.setLeftImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With chatType 1 the screen just closes instead of stacking a new ChatActivity
                // for the same user.
                if (mChatType == 1) {
                    finish();
                } else {
                    Intent intent = new Intent(mActivity, ChatActivity.class);
                    intent.putExtra("userId", toChatUsername);
                    startActivity(intent);
                }
            }

        });

        rlAddBlack.setOnClickListener(v -> {
            if (isInBlackList) {
                showRemoveBlackListDialog();
            } else {
                showAddBlackListDialog();
            }
        });

        tvAddFriend.setOnClickListener(v -> {
            // The tag is unboxed from Integer; initData sets it in every branch where this view
            // stays visible.
            if ((int) v.getTag() == TAG_DELETE_FRIEND) {
                showDeleteDialog();
            } else {
                showAddContactDialog();
            }
        });
    }

    @Override
    public void initData() {
        // Asynchronous, so the synchronous setup below finishes first and the profile response may
        // later replace the title set here.
        reqUserInfo();
        //初始化黑名单
        if (isInBlackList(toChatUsername)) {//黑名单
            isInBlackList = true;
            tvAddBlackList.setText(getString(R.string.text_remove_blacklist));
        } else {//不再名单
            isInBlackList = false;
            tvAddBlackList.setText(getString(R.string.text_add_blacklist));
        }

        //聊天对象是登录用户自己时隐藏加好友和黑名单
        if (toChatUsername.equals(UserPreferences.getUserInfo().getId())) {
            tvAddFriend.setVisibility(View.GONE);
            rlAddBlack.setVisibility(View.GONE);
        } else if (EMManager.getInstance().getContactList().get(toChatUsername) != null) {//缓存中存在该联系人
            // A cached contact counts as a friend only when isFriend() is true; that shows a red
            // delete action, and otherwise a primary-colored add action.
            if (EMManager.getInstance().getContactList().get(toChatUsername).isFriend()) {
                tvAddFriend.setTag(TAG_DELETE_FRIEND);
                tvAddFriend.setTextColor(ContextCompat.getColor(this, R.color.app_color_red));
                tvAddFriend.setText(getString(R.string.text_delete));
            } else {
                tvAddFriend.setTag(TAG_ADD_FRIEND);
                tvAddFriend.setTextColor(ContextCompat.getColor(this, R.color.app_color_primary));
                tvAddFriend.setText(getString(R.string.text_add_friend));
            }
        } else {//如果不存在则显示添加
            tvAddFriend.setTag(TAG_ADD_FRIEND);
            tvAddFriend.setTextColor(ContextCompat.getColor(this, R.color.app_color_primary));
            tvAddFriend.setText(getString(R.string.text_add_friend));
            // No profile is cached yet, so the raw id serves as the title until reqUserInfo sets
            // the nickname.
            titleView.setTitleCenterText(toChatUsername);
        }
    }

    /**
     * 获取用户信息
     */
    private void reqUserInfo() {
        IMApi.reqUserInfo(toChatUsername)
                .subscribe(response -> {
                    if (response.isOk()) {
                        String userId = response.getResult().getUserId();
                        String userName = response.getResult().getUserName();
                        String headerImage = response.getResult().getHeaderImage();
                        String nickName = response.getResult().getNickname();

                        // The string resource formats the returned userName, not userId, into the
                        // number line.
                        tvUNumber.setText(getString(R.string.text_u_pin_number, userName));

                        // The default avatar is shown both while loading and when the image URL
                        // fails.
                        GlideApp.with(this)
                                .load(headerImage)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(lvPhoto);
                        tvNickName.setText(nickName);
                        titleView.setTitleCenterText(nickName);
                        // Caches the profile only when EMManager has no entry for this id, so
                        // repeated visits do not overwrite an existing contact. The entry goes
                        // into the in-memory contact list and the database.
                        if (EMManager.getInstance().isExistUser(userId) == null) {
                            RobotUser mRobotUser = new RobotUser(userId);
                            mRobotUser.setChecked(false);
                            mRobotUser.setAvatar(headerImage);
                            mRobotUser.setNickname(nickName);
                            mRobotUser.setIsFriend(1);
                            mRobotUser.setRemarksName(nickName);
                            EMManager.getInstance().getContactList().put(userId, mRobotUser);
                            //保存到数据库
                            EMDBManager.getInstance().saveRobotList(mRobotUser);
                        }
                    }
                }, e -> {

                });
    }


    /**
     * 将user加入黑名单
     */
    private void showAddBlackListDialog() {
        // A new dialog is built on each tap, so nothing carries over from an earlier blacklist
        // dialog.
        SimpleDialogAlert alert = new SimpleDialogAlert(this);
        alert.setContent(getString(R.string.text_is_add_black_list));
        alert.show();
        // On confirm a progress dialog is shown; every path that follows, whether server failure,
        // network error, EMClient success or EMClient error, dismisses it.
        alert.setBtnRightOnClickListener(() -> {
            ShowUtils.showProgressDialog(this);
            app.welnenix.main.model.net.IMApi.addBlackListUser(toChatUsername)
                    .subscribe(result -> {
                        if (result.isOk()) {
                            // The EMClient blacklist is updated only after the server accepts,
                            // which keeps the two in step when the server refuses.
                            addUserToBlackList();
                        } else {
                            ShowUtils.dimissProgressDialog();
                            ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), result.getErr());
                        }
                    }, e -> {
                        ShowUtils.dimissProgressDialog();
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), getString(R.string.common_res_text_network_err));
                    });
        });

    }


    private void addUserToBlackList() {
        EMClient.getInstance().contactManager().aysncAddUserToBlackList(toChatUsername, false, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Views and the progress dialog are touched here, so the work is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        // After this, a tap on the blacklist row opens the remove dialog instead
                        // of the add dialog.
                        isInBlackList = true;
                        tvAddBlackList.setText(getString(R.string.text_remove_blacklist));
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),error);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    @SuppressLint("CheckResult")
    private void showRemoveBlackListDialog() {
        SimpleDialogAlert alert = new SimpleDialogAlert(this);
        alert.setContent(getString(R.string.text_is_remove_black_list));
        alert.show();
        alert.setBtnRightOnClickListener(new SimpleDialogAlert.BtnRightClickListener() {
            @Override
            public void onClick() {
                app.welnenix.main.model.net.IMApi.removeBlackListUser(toChatUsername)
                        .subscribe();
            }
        });
        // Confirming calls the server's remove endpoint and, on an OK result, removes the user
        // from EMClient's blacklist through removeBalckUser.
        alert.setBtnRightOnClickListener(() -> {
            app.welnenix.main.model.net.IMApi.removeBlackListUser(toChatUsername)
                    .subscribe(result -> {
                        if (result.isOk()) {
                            removeBalckUser();
                        } else {
                            ShowUtils.dimissProgressDialog();
                            ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), result.getErr());
                        }
                    }, e -> {
                        ShowUtils.dimissProgressDialog();
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), getString(R.string.common_res_text_network_err));
                    });
        });


    }


    private void removeBalckUser() {
        // Mirrors addUserToBlackList: on success it clears the flag and restores the add label,
        // and on error it shows the SDK's message.
        EMClient.getInstance().contactManager().aysncRemoveUserFromBlackList(toChatUsername, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        isInBlackList = false;
                        tvAddBlackList.setText(getString(R.string.text_add_blacklist));
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),error);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 看是否在黑名单里
     */
    private boolean isInBlackList(String username) {
        // 先从内存中获取
        blackList.clear();
        // The list is cleared and refilled from EMClient's cached usernames each time, so the
        // result reflects the SDK state at call time.
        blackList.addAll(EMClient.getInstance().contactManager().getBlackListUsernames());
        synchronized (this.blackList) {
            // A null or empty id is never reported as blacklisted.
            if (username == null || username.isEmpty()) {
                return false;
            } else {
                // Linear scan with equals; for example, with the list ["a","b"] and username "b"
                // it returns true on the second item.
                for (String dataItem : blackList) {
                    if (username.equals(dataItem)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    private void showAddContactDialog() {
        if (mSimpleDialogAlert == null) {
            mSimpleDialogAlert = new SimpleDialogAlert(this);
        }
        // Content, button text and listener are reset on every show, so reusing the delete
        // dialog's instance for add carries no stale action.
        mSimpleDialogAlert.setContent(getString(R.string.text_is_add_firend));
        mSimpleDialogAlert.setBtnRightText(getString(R.string.text_add_contact));
        mSimpleDialogAlert.show();
        mSimpleDialogAlert.setBtnRightOnClickListener(() -> addContact(toChatUsername));
    }

    private void showDeleteDialog() {
        if (mSimpleDialogAlert == null) {
            mSimpleDialogAlert = new SimpleDialogAlert(this);
        }
        mSimpleDialogAlert.setContent(getString(R.string.text_delete_contact));
        mSimpleDialogAlert.setBtnRightText(getString(R.string.text_delete));
        mSimpleDialogAlert.show();
        // Confirming runs deleteContact, which deletes on the server first and then in EMClient.
        mSimpleDialogAlert.setBtnRightOnClickListener(() -> deleteContact());

    }


    /**
     * 删除联系人
     */
    private void deleteContact() {
        ShowUtils.showProgressDialog(this, false);
        // On a server failure or network error the progress dialog is dismissed and a toast is
        // shown, and EMClient is not called.
        app.welnenix.main.model.net.IMApi.deleteFriend(toChatUsername)
                .subscribe(result -> {
                    if (result.isOk()) {
                        emDeleteContact();
                    } else {
                        ShowUtils.dimissProgressDialog();
                        ShowUtils.showToast(getApplicationContext(), getString(R.string.text_delete_contact_failed));
                    }
                }, e -> {
                    ShowUtils.dimissProgressDialog();
                    ShowUtils.showToast(getApplicationContext(), getString(R.string.common_res_text_network_err));
                });
    }

    private void emDeleteContact() {
        // On success the contact is removed from the database and the in-memory list before the UI
        // work is posted, so any screen reacting to the event sees the updated cache.
        EMClient.getInstance().contactManager().aysncDeleteContact(toChatUsername, new EMCallBack() {
            @Override
            public void onSuccess() {
                UserDao dao = new UserDao(PrivateChatDetailActivity.this);
                dao.deleteContact(toChatUsername);
                EMManager.getInstance().getContactList().remove(toChatUsername);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        // Broadcasts event code 512 with the removed id, then closes any open
                        // ChatActivity and this screen.
                        RxBus.getDefault().post(512, toChatUsername);
                        ActivityManager.getInstance().finishActivity(ChatActivity.class);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), s);
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });


    }


    /**
     * 加好友
     */
    public void addContact(String contactId) {
        ShowUtils.showProgressDialog(PrivateChatDetailActivity.this);
        // Sends the request with an empty reason string; only after an OK result is the EMClient
        // contact request sent with the same empty reason.
        IMApi.addFriends(contactId, "")
                .subscribe(result -> {
                    if (result.isOk()) {
                        EMClient.getInstance().contactManager().aysncAddContact(contactId, "", new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // Success only shows a toast; tvAddFriend keeps its add tag and
                                // text.
                                mHandler.post(() -> {
                                    ShowUtils.dimissProgressDialog();
                                    ShowUtils.showToast(PrivateChatDetailActivity.this, getString(R.string.send_successful));
                                });
                            }

                            @Override
                            public void onError(int i, String s) {
                                mHandler.post(() -> {
                                    ShowUtils.dimissProgressDialog();
                                    ShowUtils.showToast(PrivateChatDetailActivity.this,
                                            getString(R.string.Request_add_buddy_failure));
                                });
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                    } else {
                        ShowUtils.dimissProgressDialog();
                        ShowUtils.showToast(PrivateChatDetailActivity.this, result.getErr());
                    }

                }, e -> {
                    ShowUtils.dimissProgressDialog();
                    ShowUtils.showToast(PrivateChatDetailActivity.this,
                            getString(R.string.Request_add_buddy_failure));
                });
    }


    /**
     * Bound to the main looper, so runnables posted from the EMClient callbacks in addContact run
     * on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
}
