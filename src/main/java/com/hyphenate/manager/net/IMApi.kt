/*
 * Exposes instant-messaging backend calls as RxJava Observables: user lookup, group and friend
 * lists, group members, sending and accepting friend requests, and group lookup by Easemob id.
 * Each method follows the same path. It fills a request object, turns it into a JSON RequestBody
 * with Gson, gets an IMApiServer proxy from RetrofitServiceManager.instance, and passes that
 * endpoint's Observable through BaseApi's observe. No state is kept between calls, and each call
 * builds its own Gson instance and service proxy.
 */
package com.hyphenate.manager.net

import com.google.gson.Gson
import com.hyphenate.manager.net.request.AcceptFriendRequest
import com.hyphenate.manager.net.request.AddFriendsRequest
import com.hyphenate.manager.net.request.GroupInfoRequest
import com.hyphenate.manager.net.request.GroupMemberRequest
import com.hyphenate.manager.net.request.UserInfoRequest
import com.hyphenate.manager.net.response.FriendsListResponse
import com.hyphenate.manager.net.response.GroupInfoResponse
import com.hyphenate.manager.net.response.GroupListResponse
import com.hyphenate.manager.net.response.GroupMemberResponse
import com.hyphenate.manager.net.response.UserInfoResponse
import com.welnenix.component.base.BaseResult
import com.welnenix.component.net.BaseApi
import com.welnenix.component.net.RetrofitServiceManager

import io.reactivex.Observable

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.RequestBody

object IMApi : BaseApi() {
    /**
     * 查询指定用户详情接口
     */
    @JvmStatic
    fun reqUserInfo(userId: String): Observable<UserInfoResponse> {
        val userInfoRequest = UserInfoRequest()
        userInfoRequest.setUserId(userId)
        // The charset in the media type makes OkHttp encode the JSON string as UTF-8, and every
        // method here repeats the same media type.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(userInfoRequest))
        return observe(RetrofitServiceManager.instance.create(IMApiServer::class.java).getUserInfo(requestBody))
    }

    /**
     * 获取群列表
     */
    @JvmStatic
    fun pullGroupList(): Observable<GroupListResponse> {
        // This endpoint takes no parameters, so the body is sent with no content at all, though it
        // is still labelled as JSON.
        val requestBodyString = ""
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBodyString)
        return observe(RetrofitServiceManager.instance.create(IMApiServer::class.java).postGroups(requestBody))
    }

    /**
     * 获取好友列表
     */
    @JvmStatic
    fun pullFriendsList(): Observable<FriendsListResponse> {
        val requestBodyString = ""
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBodyString)
        return observe(RetrofitServiceManager.instance.create(IMApiServer::class.java).pullFriends(requestBody))
    }

    /**
     * 获取群成员
     */
    @JvmStatic
    fun pullGroupMember(groupId: String): Observable<GroupMemberResponse> {
        val groupMemberRequest = GroupMemberRequest()
        groupMemberRequest.setGroupId(groupId)
        // Nothing here checks groupId, so an empty id is sent as it is.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(groupMemberRequest))
        return observe(RetrofitServiceManager.instance.create(IMApiServer::class.java).pullGroupMembers(requestBody))
    }

    /**
     * 添加好友
     */
    @JvmStatic
    fun addFriends(userId: String, reason: String): Observable<BaseResult> {
        val addFriendsRequest = AddFriendsRequest()
        // userId fills the receiving user of the application, and reason becomes its message text.
        addFriendsRequest.setReceiveApplyUserId(userId)
        addFriendsRequest.setApplyMsg(reason)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(addFriendsRequest))
        return observe(RetrofitServiceManager.instance.create(IMApiServer::class.java).addFriends(requestBody))
    }

    /**
     * 同意添加好友
     */
    @JvmStatic
    fun acceptFriendRequest(userId: String): Observable<BaseResult> {
        val acceptFriendRequest = AcceptFriendRequest()
        // Here the id is that of the user who sent the application being accepted.
        acceptFriendRequest.setApplyUserId(userId)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(acceptFriendRequest))
        return observe(RetrofitServiceManager.instance.create(IMApiServer::class.java).acceptFriendRequest(requestBody))
    }

    /**
     * 根据环信id查询群详情
     */
    @JvmStatic
    fun findGroupByEasemobGroupId(groupId: String): Observable<GroupInfoResponse> {
        val groupInfoRequest = GroupInfoRequest()
        groupInfoRequest.setEasemobGroupId(groupId)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(groupInfoRequest))
        return observe(RetrofitServiceManager.instance.create(IMApiServer::class.java).findGroupByEasemobGroupId(requestBody))
    }
}
