package com.hyphenate.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.manager.db.EMDBManager;
import com.hyphenate.manager.db.InviteMessgeDao;
import com.hyphenate.manager.domain.InviteMessage;
import com.hyphenate.manager.domain.RobotUser;
import com.hyphenate.manager.net.FriendManager;
import com.welnenix.app.im.R;
import com.welnenix.component.common.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's IM helper: the cached users (keyed by user id), the notifier, the start-up after
 * login (listeners, friends, groups), logout, and whether any activity is in the foreground.
 */
public class EMManager {

    /** The contact map's key of the new-friends entry that the friends list shows first. */
    public static final String NEW_FRIENDS = "item_new_friends";

    private static final EMManager INSTANCE = new EMManager();

    private final List<DataSyncListener> syncGroupListeners = new CopyOnWriteArrayList<>();
    private EaseNotifier notifier;
    private Context context;
    private BroadcastReceiver loginReceiver;
    private BaseMessageListener messageListener;
    private Map<String, EaseUser> contactList;
    private int startedActivities;

    /**
     * An invitation is kept and counted unread, its sender cached; an added contact becomes a friend.
     */
    private final EMContactListener contactListener = new EMContactListener() {
        @Override
        public void onContactInvited(String username, String reason) {
            InviteMessgeDao dao = new InviteMessgeDao(context);
            dao.saveMessage(new InviteMessage(username, reason, System.currentTimeMillis()));
            dao.saveUnreadMessageCount(dao.getUnreadMessagesCount() + 1);
            messageListener.addUser(username);
            contactChanged();
        }

        @Override
        public void onContactAdded(String username) {
            WelnenixEMInfoManager.getInstance().friendManager().reqUserInfo(username, true, new FriendManager.FriednCallback() {
                @Override
                public void onSuccess(EaseUser user) {
                    putFriend(user);
                    contactChanged();
                }

                @Override
                public void onFalied() {
                }
            });
        }
    };

    /**
     * Being invited into a group (invitations are accepted on receipt) adds it with its welcome row.
     */
    private final EMGroupChangeListener groupListener = new EMGroupChangeListener() {
        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            WelnenixEMInfoManager.getInstance().groupManager().addGroupMember(false, groupId, inviter);
        }
    };

    public static EMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called from the Application: no network and no database here. The start-up runs on each
     * "login_success", and at once when a user is still signed in.
     */
    public void init(Application app) {
        context = app;
        notifier = new EaseNotifier(app);
        startedActivities = 0;
        EaseUI.getInstance().setUserProfileProvider(username -> getContactList().get(username));
        if (loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    startUp();
                }
            };
            LocalBroadcastManager.getInstance(app).registerReceiver(loginReceiver, new IntentFilter("login_success"));
        }
        if (!UserPreferences.isTokenEmpty()) {
            startUp();
        }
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
     * Registers the message, contact and group listeners (once) and syncs the friends and groups.
     */
    public void startUp() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        messageListener = new BaseMessageListener(context);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().contactManager().setContactListener(contactListener);
        EMClient.getInstance().groupManager().addGroupChangeListener(groupListener);
        syncFriends();
        WelnenixEMInfoManager.getInstance().groupManager().pullGroupsFromServer();
    }

    /**
     * Puts the new-friends entry and the server's friends in the contact map, then tells the screens.
     */
    public void syncFriends() {
        EaseUser newFriends = new EaseUser(NEW_FRIENDS);
        newFriends.setNickname(context.getString(R.string.Application_and_notify));
        getContactList().put(NEW_FRIENDS, newFriends);
        WelnenixEMInfoManager.getInstance().friendManager().asynConctctFromServer(new FriendManager.Callback() {
            @Override
            public void onSuccess(ArrayList<EaseUser> friends) {
                for (EaseUser friend : friends) {
                    putFriend(friend);
                }
                contactChanged();
            }

            @Override
            public void onFalied() {
            }
        });
    }

    /**
     * Friends are cached as RobotUser too, so that isExistUser finds them.
     */
    private void putFriend(EaseUser user) {
        RobotUser friend = new RobotUser(user.getUsername());
        friend.setNickname(user.getNickname());
        friend.setAvatar(user.getAvatar());
        friend.setRemarksName(user.getRemarksName());
        friend.setIsFriend(0);
        getContactList().put(user.getUsername(), friend);
    }

    private void contactChanged() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_contact_changed"));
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

    /**
     * Tells the sync listeners that the groups pulled from the server are saved.
     */
    public void notifyGroupSyncComplete(boolean success) {
        for (DataSyncListener listener : syncGroupListeners) {
            listener.onSyncComplete(success);
        }
    }

    public interface DataSyncListener {
        void onSyncComplete(boolean success);
    }
}
