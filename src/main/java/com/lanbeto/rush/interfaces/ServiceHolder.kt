/*
 * Holds optional service implementations; each is null until assigned, so callers must check.
 */
package com.lanbeto.rush.interfaces

abstract class ServiceHolder {
    var authentication: Authentication? = null
    var adMob : AdMob? = null
    var analytics: Analytics? = null
    var billing : Billing? = null
}
