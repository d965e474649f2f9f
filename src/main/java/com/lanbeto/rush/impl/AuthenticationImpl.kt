/*
 * Connects the game to Google Sign-In and Play Games leaderboards through the launcher activity.
 * Each public action moves onto the UI thread and then checks the last signed-in account: with
 * none, signIn and showRating open the sign-in activity and submitScore does nothing. Silent
 * sign-in reports its outcome through launcher.authenticated, and on success first passes the
 * account to firebaseAuthWithPlayGames. The client is built lazily on first use with the games
 * sign-in options.
 */
package com.lanbeto.rush.impl

import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.games.Games
import com.lanbeto.rush.AndroidLauncher
import com.lanbeto.rush.interfaces.Authentication

/**
 * Google Sign-In for Play Games. The sign-in activity's result comes back to
 * AndroidLauncher.onActivityResult (request code 9001), which finishes the sign-in.
 */
class AuthenticationImpl(private val launcher: AndroidLauncher) : Authentication {

    /**
     * Lazy, so the launcher is used as a context only when the client is first needed.
     */
    private val client: GoogleSignInClient by lazy {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
            .requestServerAuthCode(WEB_CLIENT_ID)
            .build()
        GoogleSignIn.getClient(launcher, options)
    }

    override fun isSignedIn(): Boolean = account() != null

    override fun signInSilently() {
        launcher.runOnUiThread {
            // Passing the launcher scopes the listener to the activity's lifetime.
            client.silentSignIn().addOnCompleteListener(launcher) { task ->
                if (task.isSuccessful) {
                    // A failure here is only logged; the sign-in is still reported as a success.
                    try {
                        launcher.firebaseAuthWithPlayGames(task.result)
                    } catch (e: Exception) {
                        Log.e(TAG, "firebaseAuthWithPlayGames", e)
                    }
                    launcher.authenticated(true)
                } else {
                    Log.i(TAG, "silent sign-in failed: ${task.exception?.message}")
                    launcher.authenticated(false)
                }
            }
        }
    }

    override fun signIn() {
        launcher.runOnUiThread {
            if (account() != null) {
                // signIn doubles as sign-out: with an account present it signs out and reports
                // false.
                client.signOut().addOnCompleteListener(launcher) { launcher.authenticated(false) }
            } else {
                startSignIn()
            }
        }
    }

    override fun showRating() {
        launcher.runOnUiThread {
            val account = account()
            if (account == null) {
                startSignIn()
            } else {
                // Only a success listener is added, so a failed lookup opens nothing.
                Games.getLeaderboardsClient(launcher, account).allLeaderboardsIntent
                    .addOnSuccessListener { intent -> launcher.startActivityForResult(intent, RC_LEADERBOARDS) }
            }
        }
    }

    override fun submitScore(score: Long) {
        launcher.runOnUiThread {
            val account = account()
            if (account != null) {
                Games.getLeaderboardsClient(launcher, account).submitScore(LEADERBOARD_ID, score)
                Log.i(TAG, "submitScore $score")
            }
        }
    }

    /**
     * Reads the locally cached account, so isSignedIn makes no network call.
     */
    private fun account(): GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(launcher)

    private fun startSignIn() {
        launcher.startActivityForResult(client.signInIntent, RC_SIGN_IN)
    }

    companion object {
        private const val TAG = "AuthenticationImpl"
        /** AndroidLauncher.onActivityResult handles this code. */
        const val RC_SIGN_IN = 9001
        private const val RC_LEADERBOARDS = 9004
        private const val LEADERBOARD_ID = "leaderboard-best-score"
        private const val WEB_CLIENT_ID = "web-client-id"
    }
}
