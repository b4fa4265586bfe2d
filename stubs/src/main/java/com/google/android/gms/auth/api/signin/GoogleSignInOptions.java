// Stand-in for Google Sign-In's options (its service can't be reached here): keeps the server client id asked for.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    final String clientId;

    private GoogleSignInOptions(String clientId) { this.clientId = clientId; }

    public static final class Builder {
        private String clientId;

        public Builder(GoogleSignInOptions base) { clientId = base.clientId; }

        public Builder requestIdToken(String serverClientId) {
            clientId = serverClientId;
            return this;
        }

        public Builder requestEmail() { return this; }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(clientId); }
    }
}
