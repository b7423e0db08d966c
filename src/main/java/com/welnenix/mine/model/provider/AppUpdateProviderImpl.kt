/*
 * Registered under an ARouter route, this provider sends the app's current version code through
 * MineApi. When the reply reports isOk, it passes the reply's result to UpdateManager.
 */
package com.welnenix.mine.model.provider

import android.annotation.SuppressLint
import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.welnenix.component.provider.AppUpdateProvider
import com.welnenix.mine.core.manager.UpdateManager
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.AppUpdateRequest
import com.welnenix.uikit.tools.SystemUtils

@Route(path = "/app/update", name = "检查升级")
class AppUpdateProviderImpl : AppUpdateProvider{


    /**
     * Does nothing, so no setup is needed before checkLatestVersion.
     */
    override fun init(context: Context?) {

    }

    /**
     * The Disposable returned by subscribe is not kept, which this lint suppression allows.
     */
    @SuppressLint("CheckResult")
    override fun checkLatestVersion(context: Context) {
        val request = AppUpdateRequest()
        request.currentVersion = SystemUtils.getAPPVersionCode(context)
        // The second lambda receives errors and ignores them, so a failed request never reaches
        // UpdateManager.
        MineApi.reqCheckUpdate(request).subscribe({
            if (it.isOk) UpdateManager(context).checkUpdate(it.result)
        },{})
    }

}
