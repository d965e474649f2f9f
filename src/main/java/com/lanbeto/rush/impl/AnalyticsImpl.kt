/*
 * Implements Analytics on Android: events go only to logcat, and shareResult opens the system
 * share chooser with plain text.
 */
package com.lanbeto.rush.impl

import android.content.Intent
import android.util.Log
import com.lanbeto.rush.AndroidLauncher
import com.lanbeto.rush.interfaces.Analytics

/**
 * There is no analytics backend: the log line is the event's record.
 */
class AnalyticsImpl(private val launcher: AndroidLauncher) : Analytics {

    override fun sendEvent(event: Analytics.Event) {
        Log.i(TAG, "event ${event.name}")
    }

    override fun shareResult(text: String) {
        // Starts the activity on the Android UI thread, whatever thread calls this.
        launcher.runOnUiThread {
            val send = Intent(Intent.ACTION_SEND)
            send.type = "text/plain"
            send.putExtra(Intent.EXTRA_TEXT, text)
            // A null title leaves the chooser with the system's default heading.
            launcher.startActivity(Intent.createChooser(send, null))
        }
    }

    companion object {
        private const val TAG = "AnalyticsImpl"
    }
}
