// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Authentication): a provider and the
// code it was made from.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    final String code;

    AuthCredential(String provider, String code) {
        this.provider = provider;
        this.code = code;
    }

    public String getProvider() {
        return provider;
    }
}
