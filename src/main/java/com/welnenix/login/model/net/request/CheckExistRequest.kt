package com.welnenix.login.model.net.request

/**
 * Request body for checking whether a phone number or email is already registered; all fields
 * start null.
 */
class CheckExistRequest {
    /**区号例如：86*/
    var areaNumber: String? = null

    /**手机号或者邮箱, type为phone, 但此处要求手机号不携带86,  email类似*/
    var device: String? = null

    /**请求类型， 手机： phone   邮箱： email*/
    var type: String? = null
}
