/*
 * Codes are text, so compare them with equals against values read from replies.
 */
package com.welnenix.category.common

/**
 * Order pay types and the audition flag of a lesson.
 */
object CourseStatus {
    const val PAY_FULL = "full"
    const val PAY_FIRST = "first"
    const val COURSE_AUDITION_STATUS = "1"
}
