/*
 * Has the same shape as FindAllTypeResponse but with a String id, and the result list and every
 * field start empty and are declared non-null.
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

import java.util.ArrayList

class FindCourseTypeResponse: BaseResult() {
    var result : ArrayList<CourseType> = arrayListOf()

    class CourseType {
        var id = ""
        var activityGrade: String = ""
        var activityType: String = ""
        var activityTheir: String = ""
        var activityRelate: String = ""
        var languageId: String = ""
        var createTime: String = ""
    }

}
