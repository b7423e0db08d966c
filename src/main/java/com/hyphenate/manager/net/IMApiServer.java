/*
 * Retrofit service interface. Each method POSTs a RequestBody to a path relative to the client's
 * base URL and returns an RxJava 2 Observable that emits the parsed response. Retrofit generates
 * the implementation from these annotations.
 */
package com.hyphenate.manager.net;

import com.hyphenate.manager.net.response.FriendsListResponse;
import com.hyphenate.manager.net.response.GroupInfoResponse;
import com.hyphenate.manager.net.response.GroupListResponse;
import com.hyphenate.manager.net.response.GroupMemberResponse;
import com.hyphenate.manager.net.response.UserInfoResponse;
import com.welnenix.component.base.BaseResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IMApiServer {

    /**
     * Replies with a bare BaseResult, so callers get only the server's status and no typed
     * payload.
     */
    @POST("api/v1/friend/applyFriendRequest")
    Observable<BaseResult> addFriends(@Body RequestBody request);

    @POST("api/v1/friend/findFriendList")
    Observable<GroupListResponse> createGroup(@Body RequestBody request);

    @POST("api/v1/group/findGroupByEasemobGroupId")
    Observable<GroupInfoResponse> findGroupByEasemobGroupId(@Body RequestBody request);

    @POST("api/v1/group/findMembersByGroupId")
    Observable<GroupMemberResponse> pullGroupMembers(@Body RequestBody request);

    @POST("api/v1/friend/findFriendList")
    Observable<FriendsListResponse> pullFriends(@Body RequestBody request);

    @POST("api/v1/account/getAccountBaseInfo")
    Observable<UserInfoResponse> getUserInfo(@Body RequestBody request);

    @POST("api/v1/friend/acceptFriendRequest")
    Observable<BaseResult> acceptFriendRequest(@Body RequestBody request);

    /**
     * Fetches the group list without member data. The reply splits groups into schoolmate, student
     * and general lists, which GroupManager keeps.
     */
    @POST("api/v1/group/findGroupListWithOutMembers")
    Observable<GroupListResponse> postGroups(@Body RequestBody request);
}
