// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (Google Sign-In of Play
// services). silentSignIn succeeds only with an account signed in before in this process (see
// GoogleSignIn); signOut forgets it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    /** The action of the sign-in activity's intent (a plain Intent here: nothing answers it). */
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {}

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.signedIn;
        if (account == null) return Tasks.forException(new IllegalStateException("Sign-in required"));
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return Tasks.forResult(null);
    }
}
