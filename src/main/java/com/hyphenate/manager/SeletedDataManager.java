/*
 * Keeps one process-wide map of selected entries keyed by user id, shared by every caller of
 * getInstance. Callers add, remove, clear and query the map directly. Derived views give the list
 * of ids, a count that leaves out the current user, and a nine-cell avatar list with the current
 * user's own avatar first.
 */
package com.hyphenate.manager;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.utils.LogUtils;

import java.util.ArrayList;
import java.util.Map;

public class SeletedDataManager {
    private static SeletedDataManager mSeletedDataManager;
    private ArrayMap<String, SeletedData> mSeletedData = new ArrayMap<>();

    public static synchronized SeletedDataManager getInstance() {
        if (mSeletedDataManager == null) {
            mSeletedDataManager = new SeletedDataManager();
        }
        return mSeletedDataManager;
    }

    //已选中好友数目，不包括自己
    public int getSeletedDatSize() {
        // The current user's own id may be in the map; when it is, it is not counted, so self plus
        // 3 friends gives 3.
        if (mSeletedData.get(UserPreferences.getUserInfo().getId()) != null) {
            return mSeletedData.size() - 1;
        } else {
            return mSeletedData.size();
        }
    }

    //选中好友Id
    public ArrayList<String> getSeletedUserId() {
        ArrayList<String> userId = new ArrayList<>();
        for (Map.Entry<String, SeletedData> seletedDataEntry : mSeletedData.entrySet()) {
            userId.add(seletedDataEntry.getKey());
        }
        return userId;
    }

    //九宫格数据，自己头像+8个群成员头像
    public ArrayList<String> getSeletedPortrait() {
        ArrayList<String> userId = new ArrayList<>();
        //自己在第一位
        userId.add(UserPreferences.getUserInfo().getHeaderImage());
        int i = 0;
        for (Map.Entry<String, SeletedData> seletedDataEntry : mSeletedData.entrySet()) {
            // i counts only member entries, so the list tops out at 9 items: a 12-entry map yields
            // own avatar plus 8.
            if (i == 8) {
                break;
            }
            String headImage = seletedDataEntry.getValue().getPortrait();
            LogUtils.v("selectdebug", "portrait=" + headImage);
            // A null or empty portrait becomes "" so that member still takes its own cell in the
            // grid.
            if (TextUtils.isEmpty(headImage)) {
                headImage = "";
            }
            userId.add(headImage);
            i++;
        }
        return userId;
    }

    /**
     * This returns the live shared map, so any change the caller makes alters the selection seen
     * by every other caller.
     */
    public ArrayMap<String, SeletedData> getSeletedMap() {
        return mSeletedData;
    }

    public boolean containsKey(String id) {
        return mSeletedData.containsKey(id);
    }

    public void putAll(Map<String, SeletedData> dataSet) {
        // Keys already present are overwritten by the incoming entries.
        mSeletedData.putAll(dataSet);
    }

    public void put(String id, SeletedData seletedData) {
        mSeletedData.put(id, seletedData);
    }

    public void remove(String id) {
        mSeletedData.remove(id);
    }

    public void clearn() {
        mSeletedData.clear();
    }
}
