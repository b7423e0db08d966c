package com.hyphenate.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.manager.db.EMDBManager;
import com.hyphenate.manager.domain.RobotUser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's IM helper: the cached users (keyed by user id), the notifier, logout, and whether
 * any activity is in the foreground.
 */
public class EMManager {

    private static final EMManager INSTANCE = new EMManager();

    private final EaseNotifier notifier = new EaseNotifier();
    private final List<DataSyncListener> syncGroupListeners = new CopyOnWriteArrayList<>();
    private Map<String, EaseUser> contactList;
    private int startedActivities;

    public static EMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called from the Application: no network and no database here.
     */
    public void init(Application app) {
        EaseUI.getInstance().setUserProfileProvider(username -> getContactList().get(username));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) { startedActivities++; }
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) { startedActivities--; }
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    /**
     * The live map; filled from the database on first use.
     */
    public synchronized Map<String, EaseUser> getContactList() {
        if (contactList == null) {
            contactList = new ConcurrentHashMap<>(EMDBManager.getInstance().getRobotList());
        }
        return contactList;
    }

    /**
     * The cached user with this id, or null.
     */
    public RobotUser isExistUser(String username) {
        EaseUser user = getContactList().get(username);
        return user instanceof RobotUser ? (RobotUser) user : null;
    }

    public boolean hasForegroundActivies() {
        return startedActivities > 0;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /**
     * Signs out of the IM SDK, then forgets the cached users and groups; callback may be null.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                synchronized (EMManager.this) {
                    contactList = null;
                }
                WelnenixEMInfoManager.getInstance().reset();
                EMDBManager.getInstance().clear();
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) callback.onProgress(progress, status);
            }
        });
    }

    public void addSyncGroupListener(DataSyncListener listener) {
        syncGroupListeners.add(listener);
    }

    public void removeSyncGroupListener(DataSyncListener listener) {
        syncGroupListeners.remove(listener);
    }

    public interface DataSyncListener {
        void onSyncComplete(boolean success);
    }
}
