// Stand-in for com.google.firebase.auth.PlayGamesAuthProvider (Firebase Authentication): makes the
// credential of a Play Games server auth code.
package com.google.firebase.auth;

public final class PlayGamesAuthProvider {
    public static final String PROVIDER_ID = "playgames.google.com";

    private PlayGamesAuthProvider() {}

    public static AuthCredential getCredential(String serverAuthCode) {
        if (serverAuthCode == null) throw new IllegalArgumentException("serverAuthCode is null");
        return new AuthCredential(PROVIDER_ID, serverAuthCode);
    }
}
