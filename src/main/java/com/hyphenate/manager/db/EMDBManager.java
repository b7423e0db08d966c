/*
 * A lazily created singleton over one SQLite file. Every save goes through put, which turns the
 * object into JSON with Gson and writes it under its id, replacing any row with that id. Every
 * load goes through read, which parses each row back into the requested class. All table access is
 * synchronized on the instance.
 */
package com.hyphenate.manager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.hyphenate.manager.domain.GroupUser;
import com.hyphenate.manager.domain.InviteMessage;
import com.hyphenate.manager.domain.RobotUser;
import com.welnenix.component.base.BaseAppli;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM glue's SQLite store. Each table keeps rows as (id, json): cached users by user id,
 * groups by Easemob group id, friend invitations by sender, and the unread invitation count.
 */
public class EMDBManager {

    private static final String USERS = "em_users";
    private static final String GROUPS = "em_groups";
    private static final String INVITES = "em_invites";
    private static final String VALUES = "em_values";

    private static EMDBManager instance;

    private final Gson gson = new Gson();
    /**
     * Built together with the singleton, so BaseAppli.getContext() must already return a context
     * by the first getInstance call; the file itself opens on the first database call.
     */
    private final SQLiteOpenHelper helper = new SQLiteOpenHelper(BaseAppli.getContext(), "welnenix_im.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            // All four tables share one shape, so put and read can serve every table.
            for (String table : new String[]{USERS, GROUPS, INVITES, VALUES}) {
                db.execSQL("CREATE TABLE " + table + " (id TEXT PRIMARY KEY, json TEXT)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    public static synchronized EMDBManager getInstance() {
        if (instance == null) {
            instance = new EMDBManager();
        }
        return instance;
    }

    public void saveRobotList(RobotUser user) {
        put(USERS, user.getUsername(), user);
    }

    public Map<String, RobotUser> getRobotList() {
        return read(USERS, RobotUser.class);
    }

    public synchronized void deleteContact(String username) {
        helper.getWritableDatabase().delete(USERS, "id = ?", new String[]{username});
    }

    public void saveGroup(GroupUser group) {
        put(GROUPS, group.getEasemobGroupId(), group);
    }

    public synchronized void saveGroupList(ArrayList<GroupUser> groups) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // put fetches the same writable database, so its inserts join this transaction: either
        // every group is committed or, if one throws, none is. The monitor is reentrant, so put
        // can lock again inside.
        db.beginTransaction();
        try {
            for (GroupUser group : groups) {
                put(GROUPS, group.getEasemobGroupId(), group);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Map<String, GroupUser> getGroupList() {
        return read(GROUPS, GroupUser.class);
    }

    public void saveInviteMessage(InviteMessage message) {
        // Keyed by sender, so a second invitation from the same user replaces the first.
        put(INVITES, message.getFrom(), message);
    }

    public List<InviteMessage> getInviteMessages() {
        return new ArrayList<>(read(INVITES, InviteMessage.class).values());
    }

    public int getUnreadCount() {
        // The count is stored as a JSON number under one fixed id: setUnreadCount(3) stores "3",
        // which reads back as 3. With no row yet, the count is 0.
        Integer count = read(VALUES, Integer.class).get("unread_count");
        return count == null ? 0 : count;
    }

    public void setUnreadCount(int count) {
        put(VALUES, "unread_count", count);
    }

    /**
     * Empties every table (on logout).
     */
    public synchronized void clear() {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String table : new String[]{USERS, GROUPS, INVITES, VALUES}) {
            // Deletes the rows but keeps the tables, so later saves work without recreating them.
            db.delete(table, null, null);
        }
    }

    private synchronized void put(String table, String id, Object value) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("json", gson.toJson(value));
        // REPLACE deletes the old row and inserts a new one, so a replaced row also moves to the
        // end of the rowid order that read uses.
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private synchronized <T> Map<String, T> read(String table, Class<T> type) {
        Map<String, T> rows = new LinkedHashMap<>();
        // Rows are ordered by rowid and collected into a LinkedHashMap, so callers see them in the
        // order they were last written; try-with-resources closes the cursor even if parsing
        // throws.
        try (Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"id", "json"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                rows.put(cursor.getString(0), gson.fromJson(cursor.getString(1), type));
            }
        }
        return rows;
    }
}
