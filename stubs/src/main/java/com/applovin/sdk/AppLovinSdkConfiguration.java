// Stand-in for the AppLovin MAX SDK (not reachable here): the configuration handed to the init callback.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getConsentDialogState() {
        return "UNKNOWN";
    }
}
