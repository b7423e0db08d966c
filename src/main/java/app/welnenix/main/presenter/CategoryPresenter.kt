/*
 * Loads activity lists for a category screen and hands each result to its view. All three request
 * methods call the same MainApi method, each with its own path and a fixed count of 200. Only
 * responses where isOk() holds reach dataSuucess. Errors and non-OK responses are dropped with no
 * callback, so the view cannot tell a failure from a slow reply.
 */
package app.welnenix.main.presenter

import android.content.Context

import app.welnenix.main.model.net.MainApi
import app.welnenix.main.model.net.request.ActivityListRequest
import app.welnenix.main.model.net.response.ActivityListResponse
import app.welnenix.main.view.CategoryIVew

import com.welnenix.component.base.presenter.BasePresenter

import io.reactivex.functions.Consumer

class CategoryPresenter(cxt: Context, view: CategoryIVew) : BasePresenter<CategoryIVew>() {

    var context: Context? = cxt
    var mView: CategoryIVew? = null

    /**
     * The view is held as a plain, strong reference set from the constructor, not through the base
     * presenter's weak view. Every success handler reads it with !!, so it must stay non-null
     * while requests are in flight.
     */
    init {
        mView = view
    }

    /**
     * 猜你喜欢
     */
    fun reqRecommendlist() {
        MainApi.reqRecommendActivities(
            requestApiUrl = "/api/v1/activity/guessYouLike",
            request = ActivityListRequest(num = 200)
        ).subscribe( Consumer<ActivityListResponse>{
            response ->
            if(response.isOk()){
                mView!!.dataSuucess(response)
            }
        },Consumer<Throwable>{

        })

    }

    /**
     * 最近上新
     */
    fun reqLatestedlist() {
        MainApi.reqRecommendActivities(
            requestApiUrl = "/api/v1/activity/findNewActivity",
            request = ActivityListRequest(num = 200)
        ).subscribe( Consumer<ActivityListResponse>{
            response ->
            if(response.isOk()){
                mView!!.dataSuucess(response)
            }
        },Consumer<Throwable>{

        })
    }

    /**
     * 人气最热
     */
    fun reqPopularlist() {
        MainApi.reqRecommendActivities(
            requestApiUrl = "/api/v1/activity/findHotActivity",
            request = ActivityListRequest(num = 200)
        ).subscribe( Consumer<ActivityListResponse>{
            response ->
            if(response.isOk()){
                mView!!.dataSuucess(response)
            }
        },Consumer<Throwable>{

        })

    }

}
