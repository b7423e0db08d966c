package com.welnenix.login.ui.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.welnenix.uikit.widget.WrapperWebViewActivity

/**
 * 广告和协议网页；关闭时默认进入首页，KEY_FINISH_TYPE 为 1 时只关闭本页
 */
class AdWebViewActivity : WrapperWebViewActivity() {

    override fun finish() {
        if (intent.getIntExtra(KEY_FINISH_TYPE, 0) != 1) {
            ARouter.getInstance().build("/main/page").navigation()
        }
        super.finish()
    }

    companion object {
        const val KEY_FINISH_TYPE = "key_finish_type"
    }
}
