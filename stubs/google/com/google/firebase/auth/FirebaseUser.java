// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Authentication): a user known by a uid
// made from the credential it signed in with.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
