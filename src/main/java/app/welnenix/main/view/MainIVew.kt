/*
 * Callback a main screen implements to learn whether a token is valid.
 */
package app.welnenix.main.view

interface MainIVew {
    fun isTokenValid(isValid: Boolean)
}
