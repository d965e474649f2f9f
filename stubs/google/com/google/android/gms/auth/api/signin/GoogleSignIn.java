// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google Sign-In of Play services).
// No Google account here: the sign-in activity's result intent is the account. An account that signs in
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
    /** Stand-in only: extras of a sign-in result intent that give the account's id and server auth code. */
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.api.signin.EXTRA_ACCOUNT_ID";
    public static final String EXTRA_SERVER_AUTH_CODE = "com.google.android.gms.auth.api.signin.EXTRA_SERVER_AUTH_CODE";

    /** Used for a result intent without those extras (a test may hand back a bare Intent). */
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
        String id = data.getStringExtra(EXTRA_ACCOUNT_ID);
        String code = data.getStringExtra(EXTRA_SERVER_AUTH_CODE);
        GoogleSignInAccount account = new GoogleSignInAccount(
                id != null ? id : DEFAULT_ACCOUNT_ID,
                code != null ? code : DEFAULT_SERVER_AUTH_CODE);
        signedIn = account;
        return Tasks.forResult(account);
    }
}
