package com.lanbeto.rush.interfaces

interface Authentication {
    fun isSignedIn(): Boolean
    fun signInSilently()
    /**
     * Starts the sign-in flow, or signs out when already signed in.
     */
    fun signIn()
    fun showRating()
    fun submitScore(score: Long)
}
