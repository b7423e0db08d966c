/*
 * Request setting a score for an activity; the score travels as a string.
 */
package com.welnenix.category.model.net.request

public class GradeScoreSetRequest{
    var activityId:String?=null
    var score:String?=null
}
