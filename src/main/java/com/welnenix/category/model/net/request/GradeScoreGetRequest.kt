/*
 * Request naming the activity whose grade score is fetched; activityId starts null.
 */
package com.welnenix.category.model.net.request

public class GradeScoreGetRequest{
    var activityId:String?=null
}
