/*
 * Sets UserCenterActivity.userID from the launching intent's "userId" string extra whenever
 * ARouter injects fields into that activity.
 */
package com.welnenix.mine.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserCenterActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // Any object that is not a UserCenterActivity makes this cast throw ClassCastException.
        val target = `object` as UserCenterActivity
        target.userID = target.intent.getStringExtra("userId")
    }
}
