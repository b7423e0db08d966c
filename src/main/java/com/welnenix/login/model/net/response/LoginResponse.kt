/*
 * Login reply whose result holds the signed-in user's UserInfoEntity.
 */
package com.welnenix.login.model.net.response

import com.welnenix.component.base.BaseResult
import com.welnenix.component.common.entity.UserInfoEntity

class LoginResponse : BaseResult() {
    var result: UserInfoEntity? = null

}
