/*
 * Holds a nullable list of Certificate records, each a set of nullable text fields for identity,
 * dates, attachment, image and status.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class CertificateResponse : BaseResult() {
    var result: ArrayList<Certificate>? = null

    class Certificate {
        var id: String? = null
        var userId: String? = null
        var name: String? = null
        var description: String? = null
        var certifyDate: String? = null
        var getTime: String? = null
        var attachmentId: String? = null
        /**
         * image alone starts as an empty string rather than null, though it can still be set to
         * null.
         */
        var image: String? = ""
        var status: String? = null
        var creationDate: String? = null
        var comment: String? = null
        var topDateTime: String? = null
        var obtainedDate: String? = null
    }
}
