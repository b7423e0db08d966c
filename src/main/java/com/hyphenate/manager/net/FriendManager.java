/*
 * Fetches a friend list or a single user profile through IMApi and turns each server record into
 * an EaseUser, handing the result to a callback the caller supplies. asynConctctFromServer
 * subscribes to the friend-list request and maps a non-empty list through
 * coverServerContactToLocal. It reports an empty list, a response that is not ok, or a stream
 * error through Callback. reqUserInfo does the same for one user and reports through
 * FriednCallback. Neither method keeps state between calls, and every callback argument may be
 * null.
 */
package com.hyphenate.manager.net;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.manager.net.response.FriendsListResponse;
import com.hyphenate.manager.net.response.UserInfoResponse;

import java.util.ArrayList;

public class FriendManager {

    public  void asynConctctFromServer(final Callback callback){

        IMApi.pullFriendsList().subscribe(friendsListResponse -> {

            if(friendsListResponse.isOk()){
                //解析数据转换为本地联系人
                ArrayList<FriendsListResponse.ListBean> list = friendsListResponse.getResult().getFriend().getList();
                // An empty list reports onSuccess with no contacts, so a caller waiting on the
                // callback gets an answer for a user with no friends.
                if(list.size() > 0){
                    coverServerContactToLocal(list,callback);
                }else if(callback != null){
                    callback.onSuccess(new ArrayList<>());
                }

            }else {
                // Only a response that is not ok reports failure; an ok response with an empty
                // list reports an empty success.
                if(callback != null){
                    callback.onFalied();
                }
            }

        },t ->{
            // A stream error is reported the same way as a response that is not ok, so the caller
            // cannot tell the two apart.
            if(callback != null) {callback.onFalied(); };
        });

    }

    /**
     * Builds every EaseUser before calling back once, so the caller receives the whole converted
     * list in server order and never a partial one.
     */
    private void coverServerContactToLocal(ArrayList<FriendsListResponse.ListBean> friendsList,Callback callback) {
        ArrayList<EaseUser> users = new ArrayList<>();
        for (FriendsListResponse.ListBean friend: friendsList) {
            String userId = friend.getId();
            EaseUser user = new EaseUser(userId);
            String header = friend.getHeaderImage();
            String nickName = friend.getNickName();
            String remarkName = friend.getRemarksName();
            // Every friend-list entry gets isFriend 0, the same value reqUserInfo sets when its
            // flag is true.
            user.setIsFriend(0);
            user.setAvatar(header);
            user.setNickname(nickName);
            user.setRemarksName(remarkName);
            // The initial letter comes from the nickname, so it is set once the nickname is.
            EaseCommonUtils.setUserInitialLetter(user);
            users.add(user);
        }

        if(callback != null){
            callback.onSuccess(users);
        }
    }


    public void reqUserInfo(String userId,boolean flag,FriednCallback callback){

        IMApi.reqUserInfo(userId).subscribe(userInfoResponse -> {

            UserInfoResponse.ResultBean user = userInfoResponse.getResult();
            EaseUser easeUser = new EaseUser(user.getUserId());
            String header = user.getHeaderImage();
            String nickName = user.getNickname();

            // For example, flag true gives isFriend 0, as for friend-list entries, and flag false
            // gives 1.
            if(flag){
                easeUser.setIsFriend(0);
            }else {
                easeUser.setIsFriend(1);
            }
            easeUser.setAvatar(header);
            easeUser.setNickname(nickName);
            // The profile request carries no remarks name, so it is set to an empty string rather
            // than left unset.
            easeUser.setRemarksName("");
            EaseCommonUtils.setUserInitialLetter(easeUser);

            if(callback != null){
                callback.onSuccess(easeUser);
            }

        }, t -> {
            if(callback != null) callback.onFalied();
        });

    }

    public void reset() {

    }

    /**
     * Receives either the converted friend list, which may be empty, or a bare failure with no
     * cause.
     */
    public interface Callback {
        void onSuccess(ArrayList<EaseUser> contactList);

        void onFalied();
    }

    /**
     * Receives one converted user or a bare failure, from reqUserInfo.
     */
    public interface FriednCallback {

        void onSuccess(EaseUser user);

        void onFalied();
    }
}
