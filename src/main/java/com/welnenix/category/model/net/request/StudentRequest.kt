/*
 * Request holding one activity id, null until set.
 */
package com.welnenix.category.model.net.request

public class StudentRequest{
    var activityId:String?=null
}
