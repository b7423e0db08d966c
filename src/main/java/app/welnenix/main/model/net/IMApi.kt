/*
 * Exposes IMServer's instant-messaging endpoints as Observables. Each method builds an OkHttp
 * RequestBody, either from a Gson-serialized request object or from an empty string. It then gets
 * an IMServer through RetrofitServiceManager.instance.create and passes the service call's
 * Observable to observe from BaseApi. Nothing is stored between calls, so they have no required
 * order.
 */
package app.welnenix.main.model.net

import com.google.gson.Gson
import com.welnenix.component.base.BaseResult
import com.welnenix.component.common.UserPreferences
import com.welnenix.component.net.BaseApi
import com.welnenix.component.net.RetrofitServiceManager
import com.welnenix.im.model.net.IMServer
import com.welnenix.im.model.net.request.BlacklistRequest
import com.welnenix.im.model.net.request.CreateGroupRequest
import com.welnenix.im.model.net.request.DeleteContactRequest
import com.welnenix.im.model.net.request.SearchContactRequest
import com.welnenix.im.model.net.response.BlackListResponse
import com.welnenix.im.model.net.response.CreateGroupResponse
import com.welnenix.im.model.net.response.MyFllowerResponse
import com.welnenix.im.model.net.response.SearchContactResponse
import app.welnenix.main.model.net.response.UploadFileResponse

import io.reactivex.Observable

import java.io.File

import kotlin.jvm.JvmStatic

import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object IMApi: BaseApi() {

    @JvmStatic
    fun reqBlackList(): Observable<BlackListResponse> {
        // The body is a zero-length string under a JSON content type, so no parameters are sent in
        // it.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "")
        return observe(RetrofitServiceManager.instance.create(IMServer::class.java)
            .getBlackList(body))
    }

    @JvmStatic
    fun addBlackListUser(userId: String): Observable<BaseResult> {
        // Only blackId is set. Adding and removing use the same request shape, and the service
        // method called is the only difference between the two.
        val request = BlacklistRequest()
        request.blackId = userId

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))
        return observe(RetrofitServiceManager.instance.create(IMServer::class.java).addBlackListUser(body))
    }

    @JvmStatic
    fun removeBlackListUser(userId: String): Observable<BaseResult> {
        val request = BlacklistRequest()
        request.blackId = userId

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))
        return observe(RetrofitServiceManager.instance.create(IMServer::class.java).removeBlackListUser(body))
    }

    @JvmStatic
    fun searchFriend(key: String): Observable<SearchContactResponse> {
        val request = SearchContactRequest()
        // The search key goes into the label field as given; an empty key is sent as an empty
        // string, with no check here.
        request.label = key

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))
        return observe(RetrofitServiceManager.instance.create(IMServer::class.java).searchFriend(body))
    }

    @JvmStatic
    fun deleteFriend(userId: String): Observable<BaseResult> {
        val request = DeleteContactRequest()
        // The id passed in becomes friendId, and the call goes to the service's deleteContact
        // method.
        request.friendId = userId

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))
        return observe(RetrofitServiceManager.instance.create(IMServer::class.java).deleteContact(body))
    }

    @JvmStatic
    fun reqMyFllowerList(): Observable<MyFllowerResponse> {
        // Same zero-length JSON body as reqBlackList, so no parameters are sent in the body.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "")
        return observe(RetrofitServiceManager.instance.create(IMServer::class.java)
            .reqMyFollowList(body))
    }

    @JvmStatic
    fun postCreateGroup(createGroupRequest: CreateGroupRequest): Observable<CreateGroupResponse> {
        // The caller's CreateGroupRequest is serialized whole, so every non-null field it sets
        // appears in the JSON.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(createGroupRequest))
        return observe(RetrofitServiceManager.instance.create(IMServer::class.java).postCreateGroup(body))
    }

    @JvmStatic
    fun postUploadFile(file: File): Observable<UploadFileResponse> {
        val server = RetrofitServiceManager.instance.create(IMServer::class.java)
        // Built the same way as ActivityApi's upload: an Authorization-header part with an empty
        // body comes first, and the file part comes second under the form name "file".
        val requestFile =  RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val auth = RequestBody.create(MediaType.parse("Authorization"), "")
        val multiPart = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addPart(Headers.of("Authorization",
                UserPreferences.getToken()), auth)
            .addFormDataPart("file",file.name,requestFile)
            .build()
        // part(1) selects the file part because the header part sits at index 0. The upload goes
        // through IMServer.uploadImage, and the result is typed with the main module's
        // UploadFileResponse.
        return observe(server.uploadImage(multiPart.part(1)))
    }
}
