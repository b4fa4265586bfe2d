// Stand-in for Google Sign-In's account (its service can't be reached here): read from the sign-in result.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() { return id; }

    public String getIdToken() { return idToken; }
}
