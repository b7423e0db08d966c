/*
 * Groups item records by String key in a HashMap beneath BaseResult, with each key mapping to a
 * list of records.
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

import java.util.ArrayList
import java.util.HashMap

class FindItemTypeResponse : BaseResult() {
    /**
     * Starts empty, and get on an absent key returns null rather than an empty list.
     */
    var result : HashMap<String, ArrayList<ItemType>> = HashMap()

    class ItemType {
        var typeId = ""
        var type = ""
        var termId = ""
        var term = ""
        var gradeId = ""
        var grade = ""
        var courseId = ""
        var course = ""
    }

}
