/*
 * Paged reply query under one parent id; page values are strings.
 */
package com.welnenix.category.model.net.request

public class ReplyListRequest{
    var parentId:String?=null
    var pageNum:String?=null
    var pageSize:String?=null
}
