/*
 * Holds a single nullable id string that starts null.
 */
package com.welnenix.mine.model.net.request

class UserIdRequest {
    var id:String?=null
}
