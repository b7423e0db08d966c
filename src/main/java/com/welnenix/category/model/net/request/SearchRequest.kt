/*
 * Paged search filter, all strings; most fields start null, but the four activity id filters start
 * as empty strings.
 */
package com.welnenix.category.model.net.request

public class SearchRequest{
    var keyword:String?=null
    var orderStr:String?=null//排序方式
    var pageNum:String?=null
    var pageSize:String?=null
    var playTypeId:String?=null //分类ID
    var type:String?=null
    var activityTypeId:String?= ""   //活动还是课程分类
    var activityTermId:String?= ""    //学期id
    var activityGradeId:String?= ""   //年级id
    var activityCourseId:String?= ""  //课程id
}
