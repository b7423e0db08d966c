/*
 * Wraps one nullable integer, site, sent with a banner ad request.
 */
package app.welnenix.main.model.net.request

class BannerAdRequest(
    var site: Int?
)
