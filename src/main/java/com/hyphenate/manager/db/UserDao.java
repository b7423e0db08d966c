/*
 * Removes a cached contact by name, passing the call straight to the EMDBManager singleton.
 */
package com.hyphenate.manager.db;

import android.content.Context;

/**
 * The cached users' table, through EMDBManager.
 */
public class UserDao {

    public UserDao(Context context) {
    }

    public void deleteContact(String username) {
        EMDBManager.getInstance().deleteContact(username);
    }
}
