package com.welnenix.im.model.net;

import com.welnenix.component.base.BaseResult;
import com.welnenix.im.model.net.response.BlackListResponse;
import com.welnenix.im.model.net.response.CreateGroupResponse;
import com.welnenix.im.model.net.response.MyFllowerResponse;
import com.welnenix.im.model.net.response.SearchContactResponse;
import app.welnenix.main.model.net.response.UploadFileResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 即时通讯服务
 */

public interface IMServer {

    /**
     * 图片上传
     *
     * @param file
     */
    @Multipart
    @POST("ajax/file/images/upload")
    Observable<UploadFileResponse> uploadImage(@Part MultipartBody.Part file);


    /**
     * 关注列表
     */
    @POST("api/v1/follow/findFollowList")
    Observable<MyFllowerResponse> reqMyFollowList(@Body RequestBody body);


    /**
     * 搜索用户信息
     */
    @POST("api/v1/account/getAccountBaseInfoByUserNameOrMobilePhone")
    Observable<SearchContactResponse> searchFriend(@Body RequestBody body);


    /**
     * 创建群组
     */
    @POST("api/v1/group/createGroup")
    Observable<CreateGroupResponse> postCreateGroup(@Body RequestBody body);

    /**
     * 删除好友
     */
    @POST("api/v1/friend/deleteFriend")
    Observable<BaseResult> deleteContact(@Body RequestBody body);


    /**
     * 获取黑名单列表
     */
    @POST("api/v1/blacklist/findBlackList")
    Observable<BlackListResponse> getBlackList(@Body RequestBody body);


    /**
     * 添加成为黑名单
     */
    @POST("api/v1/blacklist/addBlacklist")
    Observable<BaseResult> addBlackListUser(@Body RequestBody body);


    /**
     * 从服务器黑名单中移除
     */
    @POST("api/v1/blacklist/removeBlacklist")
    Observable<BaseResult> removeBlackListUser(@Body RequestBody body);


}
