/*
 * Callback that delivers a loaded student response to the view.
 */
package com.welnenix.category.view

import com.welnenix.category.model.net.response.StudentResponse

interface StudentIView {
    fun studentResult(studentResponse: StudentResponse)
}
