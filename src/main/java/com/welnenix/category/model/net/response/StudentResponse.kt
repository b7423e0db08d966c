/*
 * Holds a server reply that carries a list of user records, each with profile, contact, login,
 * security and certification fields, and extends BaseResult.
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

class StudentResponse : BaseResult() {
    /**
     * Starts as an empty list before any data is filled in.
     */
    var result = arrayListOf<Student>()

    class Student {
        // Numeric fields start at 0 and text fields start at null until they are filled.
        var language = 0
        var nickname: String? = null
        var bgImg: String? = null
        var verificationCode: String? = null
        var mobilePhone: String? = null
        var roleId: String? = null
        var salt: String? = null
        var paymentPassword: String? = null
        var bgImgLayout: String? = null
        var id = 0
        var userId: String? = null
        var headerImage: String? = null
        var token: String? = null
        var email: String? = null
        var lastLoginDate: String? = null
        var timezone = 0
        var certificationState: String? = null
        var areaNumber: String? = null
        var userNameChangeTimes = 0
        var userName: String? = null
        var password: String? = null
        var createDate: String? = null
        var certifyState: String? = null
    }
}
