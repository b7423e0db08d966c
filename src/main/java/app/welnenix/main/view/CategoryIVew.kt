/*
 * Callback a category screen implements to receive a loaded activity list.
 */
package app.welnenix.main.view

import app.welnenix.main.model.net.response.ActivityListResponse

interface CategoryIVew {
    fun dataSuucess(activityListResponse: ActivityListResponse)
}
