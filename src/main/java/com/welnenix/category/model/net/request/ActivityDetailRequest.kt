/*
 * Request fields naming an activity and a language for a detail lookup; both start null.
 */
package com.welnenix.category.model.net.request

public class ActivityDetailRequest{
    var activityId:String?=null
    var languageId:String?=null
}
