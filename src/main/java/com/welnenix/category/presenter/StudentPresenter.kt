/*
 * Loads one of three student lists for an activity, chosen by a numeric code, and passes
 * successful responses to the attached StudentIView; failures and non-ok responses are ignored.
 */
package com.welnenix.category.presenter

import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.StudentRequest
import com.welnenix.category.view.StudentIView
import com.welnenix.component.base.presenter.BasePresenter

class StudentPresenter(view: StudentIView) : BasePresenter<StudentIView>() {

    init {
        attachWeakView(view)
    }
    private var mStudentView: StudentIView = getWeakView()

    /**
     *   (1 classmate, 2 went to class together, 3 friends among classmates)
     */
    fun getStudent(integer: Int?, ativityID: String?) {
        var url:String?=null
        // integer must be 1, 2 or 3; any other value, null included, leaves url null, so url!!
        // throws NullPointerException before any request is sent.
        when (integer) {
            1 -> {
                //同班同学
                url = "/api/v1/student/selectClassClassmate"
            }
            2 -> { //和我一起上课等同学
                url = "/api/v1/student/theStudentsWhoWentToClass"
            }
            3 -> {
                //同学中的好友
                url = "/api/v1/student/friendsAmongClassmates"
            }
        }
        val request = StudentRequest()
        request.activityId = ativityID
        CategoryApi.reqStudent(url!!, request).subscribe({ response ->
            if (response.isOk()) {
                mStudentView.studentResult(response)
            }
        }, { _ -> })
    }
}
