// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google Sign-In of Play services).
// No Google account here: any result of the sign-in activity signs in this stand-in's one player. It
// is kept in a static holder for the rest of the process (until GoogleSignInClient.signOut), which is
// what getLastSignedInAccount and silentSignIn answer from. Under Robolectric the holder outlives a test
// that runs in the same sandbox: a test that needs a signed-out start signs out first.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The one player of this stand-in. */
    static final String DEFAULT_ACCOUNT_ID = "stand-in-player";
    static final String DEFAULT_SERVER_AUTH_CODE = "stand-in-server-auth-code";

    static GoogleSignInAccount signedIn;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /** Succeeds for any non-null result intent and signs its account in; fails for null (sign-in cancelled). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return Tasks.forException(new IllegalStateException("Sign-in gave no result"));
        GoogleSignInAccount account = new GoogleSignInAccount(DEFAULT_ACCOUNT_ID, DEFAULT_SERVER_AUTH_CODE);
        signedIn = account;
        return Tasks.forResult(account);
    }
}
