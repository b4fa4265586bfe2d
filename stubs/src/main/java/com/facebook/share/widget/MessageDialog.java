// Stand-in for Facebook's Messenger share dialog (its service can't be reached here): behaves as the stand-in
// ShareDialog (same outcome switch).
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends ShareDialog {
    public MessageDialog(Activity activity) { super(activity); }
}
