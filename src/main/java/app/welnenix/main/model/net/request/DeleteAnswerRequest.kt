/*
 * Holds one nullable answerId, null until the caller assigns it.
 */
package app.welnenix.main.model.net.request

/**
 * Request body for deleting the comment answerId.
 */
class DeleteAnswerRequest {
    var answerId: String? = null
}
