/*
 * Two plain enum constants, UPGRADE and BUY, for the store.
 */
package com.lanbeto.rush.enums

enum class StoreAction { UPGRADE, BUY }
