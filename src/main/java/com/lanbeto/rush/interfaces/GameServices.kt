/*
 * Callbacks for rewards, sign-in and billing; the three billing callbacks default to doing
 * nothing.
 */
package com.lanbeto.rush.interfaces

interface GameServices {
    fun shouldReward()
    fun authenticated(success : Boolean)
    fun onProductPurchased(productId : String) {}
    fun onPurchaseHistoryRestored() {}
    fun onBillingError(errorCode: Int, error: Throwable?) {}
}
