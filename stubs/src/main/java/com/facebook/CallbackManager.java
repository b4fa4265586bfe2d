// Stand-in for Facebook's CallbackManager (its service can't be reached here): the stand-in's login and share results
// come through the main looper, so no activity result is ever waiting here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }
}
