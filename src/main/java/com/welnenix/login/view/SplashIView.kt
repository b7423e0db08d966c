/*
 * Callbacks delivering splash ad data, or an error signal that carries no details.
 */
package com.welnenix.login.view

import com.welnenix.login.model.net.response.SplashAdResponse

interface SplashIView {
    fun adInfo(splashAdInfo: SplashAdResponse)
    fun onError()

}
