/*
 * Request holding only the id of the activity to collect; it starts null.
 */
package com.welnenix.category.model.net.request

public class CollectRequest{
    var activityId:String?=null
}
