/*
 * Keeps the group lists in memory, split into schoolmate, student and general groups, next to a
 * map from EasemobGroupId to a soft-referenced GroupUser, and persists them through EMDBManager.
 * pullGroupsFromServer fetches all three lists. saveGroups then tags each group's type and
 * initials, fills the map and writes the merged list to the database on an IO thread. On the main
 * thread it broadcasts refresh_group_data and notifies EMManager. addGroup with an id handles a
 * single group learned later: it reserves the id in the map, fetches the group, files it by type,
 * saves it, broadcasts and may insert a local welcome message. getGroup reads the map first and
 * falls back to the database, and reset empties the map and lists.
 */
package com.hyphenate.manager.net;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.manager.EMManager;
import com.hyphenate.manager.db.EMDBManager;
import com.hyphenate.manager.domain.GroupUser;
import com.hyphenate.manager.net.model.GroupMember;
import com.hyphenate.manager.net.response.GroupInfoResponse;
import com.hyphenate.manager.net.response.GroupListResponse;
import com.hyphenate.util.HanziToPinyin;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.utils.PinYinUtis;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupManager {

    /**
     * The three lists hold whatever the last pull returned, possibly null, which is why saveGroups
     * and the getters check for null.
     */
    private ArrayList<GroupUser> myStudenGrouplist = new ArrayList<>();
    private ArrayList<GroupUser> myClassMateGroupList;
    private ArrayList<GroupUser> myGroupList;

    /**
     * Keyed by EasemobGroupId. Soft references let the garbage collector drop entries under memory
     * pressure, and addGroup stores an empty GroupUser here to mark a fetch in progress.
     */
    private ConcurrentHashMap<String, SoftReference<GroupUser>> mGroupMapCacheKey;
    /**
     * Set after a successful pull and again when saveGroups delivers. It stays set until reset or
     * a failed pull, and while it is set pullGroupsFromServer returns at once.
     */
    private boolean isGroupDone;

    public GroupManager() {
        myClassMateGroupList = new ArrayList<>();
        myStudenGrouplist = new ArrayList<>();
        myGroupList = new ArrayList<>();
        mGroupMapCacheKey = new ConcurrentHashMap<String, SoftReference<GroupUser>>();
    }

    /***
     * 同步服务器群列表
     */
    @SuppressLint("CheckResult")
    public void pullGroupsFromServer() {
        if(isGroupDone){
            return;
        }
        IMApi.pullGroupList().subscribe(groupListResponse -> {
            if(groupListResponse.isOk()){

                GroupListResponse.ResultBean result = groupListResponse.getResult();
                // Replaces the lists rather than merging, so groups that addGroup had appended are
                // dropped from the lists, though their map entries remain.
                myClassMateGroupList = result.getMyClassMate().getList();
                myStudenGrouplist = result.getMyStudent().getList();
                myGroupList = result.getMyGroup().getList();
                isGroupDone = true;
                saveGroups();
            }else {
                // Clearing the flag on a response that is not ok, or on an error, lets the next
                // call try again.
                isGroupDone = false;
            }
        },t ->{
            isGroupDone = false;
        });
    }

    /**
     * 新增加群成员//或者是进入我的群通知
     * @param silent this change is silent for the user or not
     * @param groupid   to which group this invite applies
     * @param inviter   who invites
     */
    public synchronized void addGroupMember(boolean silent,String groupid,String inviter){
        // Delegates to addGroup, which does nothing for a group id already in the map.
        addGroup(groupid, silent);
    }

    @SuppressLint("CheckResult")
    public synchronized void addGroup(String groudId, boolean silent) {

        // Reserving the id with a placeholder before the request makes a repeat call for the same
        // id return early. Both failure paths remove the placeholder so a later call can retry.
        if (!mGroupMapCacheKey.containsKey(groudId)) {
            mGroupMapCacheKey.put(groudId, new SoftReference<>(new GroupUser()));
        }else {
            return;
        }
        IMApi.findGroupByEasemobGroupId(groudId).subscribe(groupInfoResponse -> {

            if(groupInfoResponse.isOk()){

                GroupInfoResponse.ResultBean result = groupInfoResponse.getResult();
                String adminId = result.getAdminId();

                GroupUser user = new GroupUser();
                user.setId(result.getId());
                user.setAdminId(result.getAdminId());
                user.setIcon(result.getIcon());
                user.setActivityId(result.getActivityId());
                user.setType(result.getType());
                user.setEasemobGroupId(result.getEasemobGroupId());
                user.setName(result.getName());
                user.setPermissionType(result.getPermissionType());
                // Replaces the placeholder with the real group, so getGroup returns it from then
                // on.
                mGroupMapCacheKey.put(groudId, new SoftReference<>(user));

                // Type "1" groups count as student groups when the current user is the admin,
                // otherwise as schoolmate groups; any other type is a general group.
                setUserInitialLetter(user);
                // Takes the same monitor as the synchronized methods and saveGroups, so the lists
                // are not changed while saveGroups walks them.
                synchronized (GroupManager.this) {
                    if (result.getType().equals("1")) {
                        // For example, a type "1" group whose adminId equals the logged-in user's
                        // id becomes a student group. Any other admin makes it a schoolmate group.
                        if (UserPreferences.getUserInfo().getId().equals(adminId)) {
                            user.setGroupType("group_type_student");
                            getStudentGroups().add(user);
                        } else {
                            user.setGroupType("group_type_schoolmate");
                            getSchoolmateGroups().add(user);
                        }

                    } else {
                        user.setGroupType("group_type_general");
                        getMyGroups().add(user);
                    }
                }

                EMDBManager.getInstance().saveGroup(user);

                //refresh GroupList
                Intent intent = new Intent();
                intent.setAction("refresh_group_data");
                LocalBroadcastManager.getInstance(BaseAppli.getContext().getApplicationContext()).sendBroadcast(intent);

                //process msg
                processCreateGroupMsg(silent,result,result.getEasemobGroupId());
            }else {
                mGroupMapCacheKey.remove(groudId);
            }
        },t -> {
            mGroupMapCacheKey.remove(groudId);
        });
    }

    /**
     * The create block runs on Schedulers.io and onNext is observed on the main thread. onNext
     * fires even when all lists are empty, so the broadcast and the sync notice still happen with
     * zero groups. An exception in the block goes to the empty onError, and then neither happens.
     */
    private void saveGroups() {

        Observable.<ArrayList<GroupUser>>create(e -> {
            ArrayList<GroupUser> mergeList = new ArrayList<>();
            synchronized (GroupManager.this) {
                if(myClassMateGroupList != null && myClassMateGroupList.size() > 0){
                    for (GroupUser user: myClassMateGroupList) {
                        setUserInitialLetter(user);
                        user.setGroupType("group_type_schoolmate");
                        // Overwrites any earlier map entry for the same id with the object from
                        // this pull.
                        mGroupMapCacheKey.put(user.getEasemobGroupId(), new SoftReference<>(user));
                    }
                    mergeList.addAll(myClassMateGroupList);
                }
                if(myStudenGrouplist != null && myStudenGrouplist.size() > 0){
                    for (GroupUser user: myStudenGrouplist) {
                        setUserInitialLetter(user);
                        user.setGroupType("group_type_student");
                        mGroupMapCacheKey.put(user.getEasemobGroupId(), new SoftReference<>(user));
                    }
                    mergeList.addAll(myStudenGrouplist);
                }
                if(myGroupList != null && myGroupList.size() > 0){
                    for (GroupUser user: myGroupList) {
                        setUserInitialLetter(user);
                        user.setGroupType("group_type_general");
                        mGroupMapCacheKey.put(user.getEasemobGroupId(), new SoftReference<>(user));
                    }
                    mergeList.addAll(myGroupList);
                }
            }

            // The database write is skipped when there is nothing to save, but the empty list is
            // still emitted.
            if(mergeList.size() > 0){
                EMDBManager.getInstance().saveGroupList(mergeList);
            }

            e.onNext(mergeList);
            e.onCompleted();

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<GroupUser>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<GroupUser> o) {
                        //refresh GroupList
                        Intent intent = new Intent();
                        intent.setAction("refresh_group_data");
                        LocalBroadcastManager.getInstance(BaseAppli.getContext().getApplicationContext()).sendBroadcast(intent);
                        // Repeats the flag set in pullGroupsFromServer once the database write has
                        // finished, just before EMManager is told that the sync succeeded.
                        isGroupDone = true;
                        EMManager.getInstance().notifyGroupSyncComplete(true);
                    }
                });
    }


    /**
     * Passes the server's member list straight to the callback without caching it. A response that
     * is not ok and a stream error both end in onFalied.
     */
    @SuppressLint("CheckResult")
    public void loadGroupMemberFromServer(String groudId, Callbck callbck){

        IMApi.pullGroupMember(groudId).subscribe(groupMemberResponse -> {

            if(groupMemberResponse.isOk()){
                ArrayList<GroupMember> members = groupMemberResponse.getResult();
                if(callbck != null){
                    callbck.onSuccess(members);
                }
            }else {
                if(callbck != null){
                    callbck.onFalied();
                }
            }

        },t -> {
            if(callbck != null){
                callbck.onFalied();
            }
        });
    }

    /**
     * Each getter creates its list on first use and returns the live list, so anything a caller
     * adds changes this manager's state.
     */
    public ArrayList<GroupUser> getSchoolmateGroups() {
        if (myClassMateGroupList == null) {
            myClassMateGroupList = new ArrayList<>();
        }
        return myClassMateGroupList;
    }

    public ArrayList<GroupUser> getStudentGroups() {
        if (myStudenGrouplist == null) {
            myStudenGrouplist = new ArrayList<>();
        }

        return myStudenGrouplist;
    }

    public ArrayList<GroupUser> getMyGroups() {
        if (myGroupList == null) {
            myGroupList = new ArrayList<>();
        }
        return myGroupList;
    }

    /**
     * Files the group as a general group whatever its type, and skips any id already in the map,
     * including one reserved by a fetch in progress.
     */
    public synchronized void addGroup(GroupUser user){
        if(!mGroupMapCacheKey.containsKey(user.getEasemobGroupId())){
            setUserInitialLetter(user);
            getMyGroups().add(user);
            mGroupMapCacheKey.put(user.getEasemobGroupId(),new SoftReference<>(user));
            EMDBManager.getInstance().saveGroup(user);
        }
    }

    /**
     * A cached entry whose soft reference was cleared falls back to the database.
     */
    public GroupUser getGroup(String userId){
        if(mGroupMapCacheKey != null){
            SoftReference<GroupUser> ref = mGroupMapCacheKey.get(userId);
            GroupUser cached = ref != null ? ref.get() : null;
            if(cached != null){
                return cached;
            }
        }
        //not in cache, load from db
        return EMDBManager.getInstance().getGroupList().get(userId);
    }

    /**
     * Clears the lists in place, so lists handed out earlier by the getters become empty too.
     * Clearing the flag lets the next pull go ahead.
     */
    public void reset() {
        if(mGroupMapCacheKey != null){
            mGroupMapCacheKey.clear();
        }
        if(myGroupList != null){
            myGroupList.clear();
        }
        if(myStudenGrouplist != null){
            myStudenGrouplist.clear();
        }
        if(myClassMateGroupList != null){
            myClassMateGroupList.clear();
        }
        isGroupDone = false;
    }

    /**
     * With a non-empty name it stores the full and abbreviated pinyin and the initial from
     * GetInitialLetter, then returns. The code after that runs only for an empty name, where the
     * conditional keeps "#".
     */
    public  void setUserInitialLetter(GroupUser group) {
        String initialLetter = "#";
        if (!TextUtils.isEmpty(group.getName())) {
            String nameTEXT = PinYinUtis.getJianPinYin(group.getName());
            String nameTEXTALL = PinYinUtis.getPinYin(group.getName());
            group.setNamePY(nameTEXTALL);
            group.setNameLetterPY(nameTEXT);
        }

        if(!TextUtils.isEmpty(group.getName())) {
            GetInitialLetter user = new GetInitialLetter();
            group.setInitialLetter( user.getLetter(group.getName()));
            return;
        }
            initialLetter = "#".equals(initialLetter) && !TextUtils.isEmpty(group.getName())
                        ? new GetInitialLetter().getLetter(group.getName()) : initialLetter;

        group.setInitialLetter(initialLetter);
        return;
    }

    final class GetInitialLetter{

        /**
         * Returns "#" for an empty name, a leading digit, or a first pinyin letter outside A to Z.
         * Otherwise it returns the first letter of the first character's pinyin in upper case. For
         * example, a name starting with "3" gives "#".
         */
        String getLetter(String name){

            if(TextUtils.isEmpty(name)){
                return "#";
            }

            char letter = name.toLowerCase().charAt(0);
            if(Character.isDigit(letter)){
                return "#";
            }

            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
            if(tokens != null && tokens.size() > 0){
                if (tokens.get(0).target.length() > 0) {
                    String header = tokens.get(0).target.substring(0, 1);
                    header = header.toUpperCase();
                    char headerTemp = header.charAt(0);
                    if (headerTemp < 'A' || headerTemp > 'Z') {
                        return "#";
                    }
                    return header;
                }
            }
            return "#";
        }
    }

    /**
     * 如果是学生组，欢迎语格式不同或者是进入我的群
     * @param silent
     * @param result
     * @param groudId
     */
    private void processCreateGroupMsg(boolean silent, GroupInfoResponse.ResultBean result, String groudId) {

        String adminId = result.getAdminId();
        if(!silent){
            if(result.getType().equals("1")){
                String welcomeTxt = "欢迎加入" + result.getName() + "群组";
                addCreateGroupMsg(groudId,adminId,welcomeTxt);

            }else { //普通群
                if(adminId.equals(UserPreferences.getUserInfo().getId())){
                    addCreateGroupMsg(groudId,"admin",BaseAppli.getContext().getApplicationContext().getString(R.string.you_create_group));
                }else {
                    //获取新建群组人的信息
                    if( EMManager.getInstance().isExistUser(adminId) != null){ //本地数据库已经存在
                        String newCreate = EaseUserUtils.getUserInfo(adminId).getNickname() + " " + BaseAppli.getContext().getApplicationContext().getString(R.string.Invite_you_to_join_a_group_chat);
                        addCreateGroupMsg(groudId,adminId,newCreate);
                    }else {
                        IMApi.reqUserInfo(adminId).subscribe(userInfoResponse ->{

                                    if(userInfoResponse.isOk()){
                                        String newCreate = userInfoResponse.getResult().getNickname() + " " + BaseAppli.getContext().getApplicationContext().getString(R.string.Invite_you_to_join_a_group_chat);
                                        addCreateGroupMsg(groudId,userInfoResponse.getResult().getUserId(),newCreate);
                                    }
                                },t -> {});
                    }
                }
            }
        }
    }

    /**
     *
     * @param groupId 群组环信Id
     * @param from 发送人
     * @param content
     */
    private void addCreateGroupMsg(String groupId,String from,String content){
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setTo(groupId);
        message.setFrom(from);
        message.setMsgId(UUID.randomUUID().toString());
        message.addBody(new EMTextMessageBody(content));
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setAttribute("em_create_group_msg_expression", true);
        EMClient.getInstance().chatManager().saveMessage(message);
        EMManager.getInstance().getNotifier().vibrateAndPlayTone(message);

        //refresh group list
        LocalBroadcastManager.getInstance(BaseAppli.getContext().getApplicationContext()).sendBroadcast(new Intent("action_group_changed"));
    }

    /**
     * Receives the member list or a bare failure from loadGroupMemberFromServer.
     */
    public interface  Callbck{
        void onSuccess(ArrayList<GroupMember> list);
        void onFalied();
    }
}
