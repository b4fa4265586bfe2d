// Stand-in for AppsFlyer's conversion listener (its service can't be reached here). The stand-in calls only the first
// two; the attribution ones are defaults so an implementer may override them or not.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> data);

    void onConversionDataFail(String error);

    default void onAppOpenAttribution(Map<String, String> data) {
    }

    default void onAttributionFailure(String error) {
    }
}
