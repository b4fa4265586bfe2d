/*
 * When a report succeeds, sets DeviceState.afFlag and ignores both the bean and the manager.
 */
package analytics

import app.auth.DeviceState
import com.torsaria.authentication.bean.AfBean

class AfDataCallback(private val manager: AppsFlyerManager) : (AfBean) -> Unit {
    override fun invoke(bean: AfBean) {
        DeviceState.afFlag = true
    }
}
