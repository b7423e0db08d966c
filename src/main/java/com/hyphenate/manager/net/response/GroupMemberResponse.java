/*
 * Parses the member list, which here is the result itself: a bare array of GroupMember, not a
 * wrapped list.
 */
package com.hyphenate.manager.net.response;

import com.hyphenate.manager.net.model.GroupMember;
import com.welnenix.component.base.BaseResult;

import java.util.ArrayList;

public class GroupMemberResponse extends BaseResult {

    private ArrayList<GroupMember> result;

    public ArrayList<GroupMember> getResult() {
        return result;
    }
}
