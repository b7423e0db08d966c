/*
 * Carries the stored login token to the token check in its Authorization field.
 */
package app.welnenix.main.model.net.request

class CheckTokenRequest(
    var Authorization: String?
)
