/*
 * Drives friend and blacklist changes for the chat client. Each show method opens a confirm
 * dialog. Its right button first calls the app server, and only an ok result goes on to mirror the
 * change in the Hyphenate SDK. SDK callbacks go through the shared main-thread handler before they
 * touch dialogs or toasts. The add and delete dialogs reuse one cached alert, while the blacklist
 * dialogs build a new alert on each call. The two static checks read SDK and contact-list state
 * without a server call.
 */
package com.welnenix.im.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import app.welnenix.main.model.net.IMApi;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.manager.EMManager;
import com.hyphenate.manager.db.UserDao;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.rxbus.RxBus;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert;

import java.util.List;

/**
 * @Function 好友及黑名单管理
 */

public class ContactManager {
    /**
     * Lazily created single instance filled by getInstance, so the cached alert and the handler
     * below are shared by all callers.
     */
    private static ContactManager manager;

    /**
     * Alert reused by the add and delete dialogs; it keeps the Context it was built with, and that
     * Context is compared on each show.
     */
    private SimpleDialogAlert mSimpleDialogAlert;

    /**
     * Bound to the main looper, so work posted from the SDK callbacks runs on the UI thread where
     * the progress dialog and toasts are handled.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two racing threads from each building one.
     */
    public static ContactManager getInstance() {
        if (manager == null) {
            synchronized (ContactManager.class) {
                if (manager == null) {
                    manager = new ContactManager();
                }
            }
        }
        return manager;
    }


    /**
     * 显示增加好友请求框
     *
     * @param context
     * @param toAddUsername
     */
    public void showAddContactDialog(final Context context, final String toAddUsername) {
        // The add and delete dialogs share this one alert. It is built again when a caller with
        // another context asks, so it never shows on a closed screen.
        if (mSimpleDialogAlert == null || ((ContextWrapper) mSimpleDialogAlert.getContext()).getBaseContext() != context) {
            mSimpleDialogAlert = new SimpleDialogAlert(context);
        }

        mSimpleDialogAlert.setContent(context.getString(R.string.text_is_add_firend));
        mSimpleDialogAlert.setBtnRightText(context.getString(R.string.text_add_contact));
        mSimpleDialogAlert.show();

        // The click runs addContact with the username captured here; showing the dialog itself
        // makes no server call.
        mSimpleDialogAlert.setBtnRightOnClickListener(() -> addContact(context, toAddUsername));
    }


    /**
     * 显示删除好友确认框
     *
     * @param context
     * @param toChatUsername
     */
    public void showDeleteDialog(final Context context, final String toChatUsername) {
        if (mSimpleDialogAlert == null || ((ContextWrapper) mSimpleDialogAlert.getContext()).getBaseContext() != context) {
            mSimpleDialogAlert = new SimpleDialogAlert(context);
        }

        mSimpleDialogAlert.setContent(context.getString(R.string.text_delete_contact));
        mSimpleDialogAlert.setBtnRightText(context.getString(R.string.text_delete));
        mSimpleDialogAlert.show();

        // Confirming starts deleteContact, which removes the friend on the server, then in the
        // SDK, then in the local store.
        mSimpleDialogAlert.setBtnRightOnClickListener(() -> deleteContact(context, toChatUsername));
    }


    @SuppressLint("CheckResult")
    public void showAddBlackListDialog(final Context context, final String toChatUsername) {
        // A new alert on each call, unlike the shared one used for add and delete.
        SimpleDialogAlert simpleDialogAlert = new SimpleDialogAlert(context);
        simpleDialogAlert.setContent(context.getString(R.string.text_is_add_black_list));
        simpleDialogAlert.show();

        simpleDialogAlert.setBtnRightOnClickListener(() -> {
            // Progress shows before the server call; the failure branches below dismiss it, and
            // the ok branch leaves that to addUserToBlackList once the SDK answers.
            ShowUtils.showProgressDialog(context);
            // The server is asked first, and only an ok result blacklists the user in the SDK. A
            // not-ok result toasts the server's error text, and a thrown error toasts the generic
            // network message.
            IMApi.addBlackListUser(toChatUsername).subscribe(baseResult -> {
                if (baseResult.isOk()) {
                    addUserToBlackList(toChatUsername);
                } else {
                    ShowUtils.dimissProgressDialog();
                    ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), baseResult.getErr());
                }

            }, throwable -> {
                ShowUtils.dimissProgressDialog();
                ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), context.getString(R.string.common_res_text_network_err));
            });
        });
    }


    private void addUserToBlackList(final String toChatUsername) {
        // Mirrors the server blacklist in the SDK; both callbacks post to mHandler, so dismissal
        // and toast run on the main thread.
        EMClient.getInstance().contactManager().aysncAddUserToBlackList(toChatUsername, false, new EMCallBack() {

            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        // Shows the SDK's own error message, not a localized string.
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), message);
                    }
                });
            }
        });
    }


    @SuppressLint("CheckResult")
    public void showRemoveBlackListDialog(final Context context, final String toChatUsername) {
        // Also a new alert on each call, built with the given context.
        SimpleDialogAlert simpleDialogAlert = new SimpleDialogAlert(context);
        simpleDialogAlert.setContent(context.getString(R.string.text_is_remove_black_list));
        simpleDialogAlert.show();
        simpleDialogAlert.setBtnRightOnClickListener(new SimpleDialogAlert.BtnRightClickListener() {
            @Override
            public void onClick() {
                IMApi.removeBlackListUser(toChatUsername).subscribe();
            }
        });

        // Server removal comes first. An ok result then removes the user from the SDK blacklist
        // through removeBalckUser; otherwise the server error or the network message is toasted.
        simpleDialogAlert.setBtnRightOnClickListener(() -> IMApi.removeBlackListUser(toChatUsername).subscribe(baseResult -> {
            if (baseResult.isOk()) {
                removeBalckUser(toChatUsername);
            } else {
                ShowUtils.dimissProgressDialog();
                ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), baseResult.getErr());
            }

        }, throwable -> {
            ShowUtils.dimissProgressDialog();
            ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), context.getString(R.string.common_res_text_network_err));
        }));
    }

    private void removeBalckUser(final String toChatUsername) {
        // Same callback pattern as addUserToBlackList: success only dismisses the progress dialog,
        // and failure also toasts the SDK message.
        EMClient.getInstance().contactManager().aysncRemoveUserFromBlackList(toChatUsername, new EMCallBack() {

            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), message);
                    }
                });
            }
        });
    }


    /**
     * 删除好友
     *
     * @param context
     * @param toChatUsername
     */
    @SuppressLint("CheckResult")
    private void deleteContact(Context context, String toChatUsername) {
        // Progress is shown before the server call and is dismissed in each branch below or later
        // in emDeleteContact.
        ShowUtils.showProgressDialog(context, false);

        // Server deletion comes first, and only an ok result continues to the SDK. A not-ok result
        // shows a fixed delete-failed text, not the server's error.
        IMApi.deleteFriend(toChatUsername).subscribe(baseResult -> {
            if (baseResult.isOk()) {
                emDeleteContact(context, toChatUsername);
            } else {
                ShowUtils.dimissProgressDialog();
                ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), context.getString(R.string.text_delete_contact_failed));
            }

        }, throwable -> {
            ShowUtils.dimissProgressDialog();
            ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), context.getString(R.string.common_res_text_network_err));
        });
    }

    private void emDeleteContact(Context context, String toChatUsername) {
        // On SDK success, the database row and the contact-map entry are dropped on the callback's
        // own thread; only the UI work is posted to the main thread.
        EMClient.getInstance().contactManager().aysncDeleteContact(toChatUsername, new EMCallBack() {
            @Override
            public void onSuccess() {
                // 删除db和内存中此用户的数据
                new UserDao(context).deleteContact(toChatUsername);
                // After this removal, isFriend returns false for the username.
                EMManager.getInstance().getContactList().remove(toChatUsername);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        // Posts the removed username under event code 512 once the dialog is
                        // dismissed, so bus subscribers can react to the deletion.
                        RxBus.getDefault().post(512, toChatUsername);
                    }
                });
            }

            @Override
            public void onError(int code, final String message) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), message);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 添加好友
     *
     * @param context
     * @param toAddUsername
     */
    @SuppressLint("CheckResult")
    private void addContact(Context context, String toAddUsername) {
        // This call uses the IMApi from the com.hyphenate.manager.net package, not the one
        // imported above, and passes an empty string as its second argument.
        ShowUtils.showProgressDialog(context);
        com.hyphenate.manager.net.IMApi.addFriends(toAddUsername, "").subscribe(baseResult -> {
            if (baseResult.isOk()) {
                // The SDK request is sent only after the server accepts, again with an empty
                // second argument. Success toasts a sent message, and failure toasts a fixed
                // failure text, not the SDK message.
                EMClient.getInstance().contactManager().aysncAddContact(toAddUsername, "", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        mHandler.post(() -> {
                            ShowUtils.dimissProgressDialog();
                            ShowUtils.showToast(context, context.getString(R.string.send_successful));
                        });
                    }

                    @Override
                    public void onError(int i, final String s) {
                        mHandler.post(() -> {
                            ShowUtils.dimissProgressDialog();
                            ShowUtils.showToast(context, context.getString(R.string.Request_add_buddy_failure));
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }
                });
            } else {
                ShowUtils.dimissProgressDialog();
                // A server rejection shows the server's own error text.
                ShowUtils.showToast(context, baseResult.getErr());
            }

        }, throwable -> {
            ShowUtils.dimissProgressDialog();
            // A network error shows the same failure text as an SDK error.
            ShowUtils.showToast(context, context.getString(R.string.Request_add_buddy_failure));
        });
    }


    /**
     * This checks only the local contact map and makes no network call. An unknown or removed
     * username, or a cached user who is not a friend, gives false.
     */
    public static boolean isFriend(String toChatUsername) {
        //在本地好友列表中查找
        EaseUser user = EMManager.getInstance().getContactList().get(toChatUsername);
        return user != null && user.isFriend();
    }

    public static boolean isblack(String toChatUsername) {
        // Asks the SDK for its blacklist usernames and tests membership with string equality; an
        // empty list gives false.
        List<String> usernames = EMClient.getInstance().contactManager().getBlackListUsernames();
        if (usernames.isEmpty()) {
            return false;
        } else {
            return usernames.contains(toChatUsername);
        }
    }

}
