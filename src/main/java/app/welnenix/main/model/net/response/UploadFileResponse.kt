/*
 * Parsed upload reply; result and both its strings may be null, so check them before joining
 * domain and path.
 */
package app.welnenix.main.model.net.response

import com.welnenix.component.base.BaseResult

/**
 * Where an uploaded file was stored: its path and the server domain to put before it.
 */
class UploadFileResponse : BaseResult() {
    val result: ResultBean? = null

    class ResultBean {
        val filePath: String? = null
        val domain: String? = null
    }
}
