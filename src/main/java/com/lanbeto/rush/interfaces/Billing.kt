package com.lanbeto.rush.interfaces

interface Billing {
    /**
     * Each callback gets whether ads are removed after the call.
     */
    fun removeAds(onResult: (Boolean) -> Unit)
    fun restorePurchase(onResult: (Boolean) -> Unit)
}
