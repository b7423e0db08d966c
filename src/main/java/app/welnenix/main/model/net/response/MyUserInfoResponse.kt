/*
 * Server reply with no fields beyond those BaseResult already carries.
 */
package app.welnenix.main.model.net.response

import com.welnenix.component.base.BaseResult

class MyUserInfoResponse : BaseResult()
