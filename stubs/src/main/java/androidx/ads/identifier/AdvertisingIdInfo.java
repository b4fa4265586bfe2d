// Stand-in for androidx.ads:ads-identifier (no advertising-id provider here): the advertising id and its provider.
package androidx.ads.identifier;

public class AdvertisingIdInfo {
    private final String id;

    AdvertisingIdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getProviderPackageName() {
        return "com.google.android.gms";
    }

    public boolean isLimitAdTrackingEnabled() {
        return false;
    }
}
