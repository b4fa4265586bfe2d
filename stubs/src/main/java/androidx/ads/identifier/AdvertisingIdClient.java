// Stand-in for androidx.ads:ads-identifier (no advertising-id provider here): the id is a UUID derived from
// Settings.Secure.ANDROID_ID when set, else a random UUID fixed for the process.
package androidx.ads.identifier;

import android.content.Context;
import android.provider.Settings;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PROCESS_ID = UUID.randomUUID().toString();

    public static boolean isAdvertisingIdProviderAvailable(Context context) {
        return true;
    }

    public static ListenableFuture<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = androidId == null || androidId.isEmpty() ? PROCESS_ID
                : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        return Futures.immediateFuture(new AdvertisingIdInfo(id));
    }
}
