package attribution

import app.auth.AuthManager
import kotlinx.coroutines.flow.SharedFlow

/**
 * Where the attribution status is read. initAppsFlyerSdk emits AppsFlyer's af_status into
 * AuthManager's afStatusFlow, and this hands that same flow out.
 */
class AttributionManager {

    /**
     * Replays the latest status to each new collector, then every later one. Collecting never
     * completes.
     */
    val statusFlow: SharedFlow<String>
        get() = AuthManager.instance.afStatusFlow

    companion object {
        val instance: AttributionManager by lazy {
            AttributionManager()
        }
    }
}
