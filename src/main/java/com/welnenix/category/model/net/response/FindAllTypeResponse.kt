/*
 * Holds a list of type records beneath BaseResult, and the list and every string field start
 * empty, never null.
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

import java.util.ArrayList

class FindAllTypeResponse : BaseResult(){
    var result: ArrayList<AllType> = arrayListOf()

    class AllType {
        // This id is an Int, unlike the String id of CourseType, and it is 0 until set.
        var id: Int = 0
        var activityGrade: String = ""
        var activityType: String = ""
        var activityTheir: String = ""
        var activityRelate: String = ""
        var languageId: String = ""
        var createTime: String = ""
    }
}
