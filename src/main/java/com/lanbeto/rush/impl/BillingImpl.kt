package com.lanbeto.rush.impl

import android.util.Log
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.badlogic.gdx.Gdx
import com.lanbeto.rush.AndroidLauncher
import com.lanbeto.rush.Prefs
import com.lanbeto.rush.interfaces.Billing

/**
 * Owns the anjlab BillingProcessor (AndroidLauncher hands it every activity result and releases it).
 * Without the Play Store the processor never binds: it stays uninitialized and every answer is "not
 * paid". Prefs.isAdsRemoved is set only from what the library reports: a purchase that removeAds
 * started, or the product among the owned purchases just loaded from Google.
 */
class BillingImpl(private val launcher: AndroidLauncher) : Billing {

    /** The game's callback of the purchase in flight; touched on the UI thread only. */
    private var pendingPurchase: ((Boolean) -> Unit)? = null

    // No license key: none is made here.
    val processor: BillingProcessor = BillingProcessor(launcher, null, object : BillingProcessor.IBillingHandler {
        override fun onProductPurchased(productId: String, details: TransactionDetails?) {
            Log.i(TAG, "onProductPurchased $productId")
            // Only a purchase that removeAds started counts: without a license key the library takes
            // any purchase result it is handed.
            val removed = productId == REMOVE_ADS_ID && pendingPurchase != null
            toGame {
                if (removed) Prefs.isAdsRemoved = true
                launcher.onProductPurchased(productId)
            }
            if (removed) answerPurchase(true)
        }

        override fun onPurchaseHistoryRestored() {
            val owned = ownsRemoveAds()
            Log.i(TAG, "onPurchaseHistoryRestored, remove ads owned: $owned")
            toGame {
                if (owned) Prefs.isAdsRemoved = true
                launcher.onPurchaseHistoryRestored()
            }
        }

        override fun onBillingError(errorCode: Int, error: Throwable?) {
            Log.w(TAG, "onBillingError $errorCode", error)
            toGame { launcher.onBillingError(errorCode, error) }
            answerPurchase(false)
        }

        override fun onBillingInitialized() {}
    })

    override fun removeAds(onResult: (Boolean) -> Unit) {
        if (Prefs.isAdsRemoved) {
            onResult(true)
            return
        }
        launcher.runOnUiThread {
            if (!processor.isInitialized) {
                Log.i(TAG, "removeAds: billing is not initialized")
                toGame { onResult(false) }
                return@runOnUiThread
            }
            // A purchase already in flight is answered as not done; the new one replaces it.
            answerPurchase(false)
            pendingPurchase = onResult
            // The library reports a failure to start through onBillingError, which answers false.
            if (!processor.purchase(launcher, REMOVE_ADS_ID)) answerPurchase(false)
        }
    }

    override fun restorePurchase(onResult: (Boolean) -> Unit) {
        launcher.runOnUiThread {
            val owned = ownsRemoveAds()
            Log.i(TAG, "restorePurchase, remove ads owned: $owned")
            toGame {
                if (owned) Prefs.isAdsRemoved = true
                onResult(Prefs.isAdsRemoved)
            }
        }
    }

    /**
     * Whether Google lists remove-ads among the owned purchases. The library's cache is trusted only
     * right after Google refreshed it: a result handed to handleActivityResult is cached unchecked.
     */
    private fun ownsRemoveAds(): Boolean =
        processor.loadOwnedPurchasesFromGoogle() && processor.isPurchased(REMOVE_ADS_ID)

    private fun answerPurchase(removed: Boolean) {
        val callback = pendingPurchase ?: return
        pendingPurchase = null
        toGame { callback(removed) }
    }

    /** Runs on the game's thread (the next frame); directly while libGDX is not set up yet. */
    private fun toGame(block: () -> Unit) {
        val app = Gdx.app
        if (app != null) app.postRunnable(block) else block()
    }

    companion object {
        private const val TAG = "BillingImpl"
        private const val REMOVE_ADS_ID = "remove_ads"
    }
}
