/*
 * Single-field request body for the update check; currentVersion is 0 until the caller sets it.
 */
package com.welnenix.mine.model.net.request

class AppUpdateRequest {
    //当前安装的版本号
    var currentVersion: Int = 0
}
