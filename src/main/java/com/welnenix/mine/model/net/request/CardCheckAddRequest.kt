/*
 * Declares a class with no fields or methods.
 */
package com.welnenix.mine.model.net.request

class CardCheckAddRequest {
}
