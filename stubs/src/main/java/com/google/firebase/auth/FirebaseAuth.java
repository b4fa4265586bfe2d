// Stand-in for Firebase Auth (its service can't be reached here): the app only signs out; signOuts counts it for tests.
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    public static volatile int signOuts;

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public void signOut() {
        signOuts++;
        System.out.println("FirebaseAuth: signed out");
    }
}
