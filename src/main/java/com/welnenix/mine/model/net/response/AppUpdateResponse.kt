/*
 * Models an update check reply, with result holding an upgrade flag and an optional NewRelease
 * that describes the package, its URL, MD5 and size.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class AppUpdateResponse : BaseResult() {
    var result: AppUpdate? = null

    class AppUpdate {
        var upgrade = false
        var newRelease: NewRelease? = null

    }

    class NewRelease {
        var id: String? = ""
        var appName: String? = ""
        var clientType: String? = ""
        var version: String? = "0"
        var versionName: String? = ""
        var upgradeTitle: String? = ""
        var upgradeContent: String? = ""
        var packUrl: String? = ""
        var packMd5: String? = ""
        var packSize: String? = ""
        /**
         * Unlike the other fields, forceUpgrade is a non-null String defaulting to empty, so
         * callers test text rather than a boolean.
         */
        var forceUpgrade: String = ""
    }
}
