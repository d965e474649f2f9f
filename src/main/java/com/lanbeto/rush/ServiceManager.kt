/*
 * Builds the four Android service implementations and stores them in the slots inherited from
 * ServiceHolder, each taking the launcher activity.
 */
package com.lanbeto.rush

import com.lanbeto.rush.impl.AdMobImpl
import com.lanbeto.rush.impl.AnalyticsImpl
import com.lanbeto.rush.impl.AuthenticationImpl
import com.lanbeto.rush.impl.BillingImpl
import com.lanbeto.rush.interfaces.ServiceHolder

class ServiceManager(launcher: AndroidLauncher) : ServiceHolder() {

    init {
        authentication = AuthenticationImpl(launcher)
        adMob = AdMobImpl(launcher)
        analytics = AnalyticsImpl(launcher)
        billing = BillingImpl(launcher)
    }
}
