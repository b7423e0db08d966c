/*
 * Runs start-up checks for the main screen: whether the stored login token is still valid, caching
 * the report types, and asking the update service about a newer version. The constructor attaches
 * the activity as a weak view and reads it back as the view. It also looks up a UserProvider
 * through ARouter, so both steps must succeed before any method is called. Token results reach the
 * view through isTokenValid. The report type and update checks report nothing back here.
 */
package app.welnenix.main.presenter

import android.content.Context

import app.welnenix.main.model.net.MainApi
import app.welnenix.main.model.net.request.CheckTokenRequest
import app.welnenix.main.model.net.response.CheckTokenResponse
import app.welnenix.main.ui.activity.MainActivity
import app.welnenix.main.view.MainIVew

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.welnenix.component.base.BasePreferences
import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.component.net.response.ReportTypeResponse
import com.welnenix.component.provider.AppUpdateProvider
import com.welnenix.component.provider.UserProvider

import io.reactivex.functions.Consumer

class MainPresenter(context: MainActivity) : BasePresenter<MainIVew>() {
    private var mContext: Context? = null
    private var mMainView: MainIVew
    private var userProvider: UserProvider? = null

    init {
        attachWeakView(context)
        mContext = context
        // getWeakView must return the activity attached just above; a null here throws during
        // construction.
        mMainView = getWeakView()!!
        userProvider =
            ARouter.getInstance().build("/login/userservice/info")
                .navigation() as UserProvider
    }


    fun checkTokenValid() {

        val getToken = userProvider!!.getToken()
        // A blank token, empty or whitespace only, is judged invalid without any network call.
        if (getToken.isBlank()) {
            mMainView.isTokenValid(false)
        } else {
            MainApi.reqCheckToken(
                requestApiUrl = "/security/checkToken",
                request = CheckTokenRequest(
                    Authorization = userProvider!!.getToken()
                )
            ).subscribe(
                Consumer<CheckTokenResponse> { response ->
                    if (response.isResult) {
                        mMainView.isTokenValid(true)
                    } else {
                        mMainView.isTokenValid(false)
                        // A token the server rejects is cleared, so the next check takes the blank
                        // path above.
                        userProvider!!.clearToken()
                    }
                }, Consumer<Throwable> {
                    // On a network error the stored token is kept and the view is told it is
                    // still valid, since only the server can reject it.
                    mMainView.isTokenValid(true)
                }
            )
        }
    }

    /**
     * 获取举报类型并缓存
     */
    fun getAllReportType() {
        MainApi.reqReportType()
            .subscribe(
                Consumer<ReportTypeResponse> { response ->
                    if (response.isOk
                        && response.result != null
                        && response.result.size > 0
                    ) {
                        BasePreferences.put("reportType", Gson().toJson(response))
                    }
                },
                Consumer<Throwable> {
                }
            )
    }

    /**
     * 检测最新的版本更新
     */
    fun checkAppNewVersion() {
        val updateService = ARouter.getInstance().build("/app/update")
            .navigation() as AppUpdateProvider
        updateService.checkLatestVersion(mContext!!)
    }
}
