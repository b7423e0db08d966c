/*
 * Lazily created singleton that holds one FriendManager and one GroupManager, both built in the
 * constructor. The accessors hand these out, and reset forwards to each manager's own reset.
 */
package com.hyphenate.manager;

import com.hyphenate.manager.net.FriendManager;
import com.hyphenate.manager.net.GroupManager;

public class WelnenixEMInfoManager {


    private static WelnenixEMInfoManager mWelnenixEMInfoManager = null;

    private GroupManager mGroupManager = null;
    private FriendManager mFriendManager = null;

    public WelnenixEMInfoManager() {
        mFriendManager = new FriendManager();
        mGroupManager = new GroupManager();
    }

    public static WelnenixEMInfoManager getInstance() {
        if (mWelnenixEMInfoManager == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (WelnenixEMInfoManager.class) {
                if (mWelnenixEMInfoManager == null) {
                    mWelnenixEMInfoManager = new WelnenixEMInfoManager();
                }
            }
        }
        return mWelnenixEMInfoManager;
    }

    public GroupManager groupManager() {
        // The constructor already sets this field, so this branch only runs if it is somehow null
        // at call time.
        if (mGroupManager == null) {
            mGroupManager = new GroupManager();
        }
        return mGroupManager;
    }

    public FriendManager friendManager() {
        if (mFriendManager == null) {
            mFriendManager = new FriendManager();
        }
        return mFriendManager;
    }

    public void reset() {
        if (mGroupManager != null) {
            mGroupManager.reset();
        }
        if (mFriendManager != null) {
            mFriendManager.reset();
        }
    }
}
