/*
 * Paged comment query for one activity; page number and size are carried as strings.
 */
package com.welnenix.category.model.net.request

public class CommentListRequest{
    var activityId:String?=null
    var pageNum:String?=null
    var pageSize:String?=null
}
