/*
 * Adapts the offerwall SDK's InitCallback to two plain functions, one run on success and one on
 * failure.
 */
package ads

import com.xb.xb_offerwall.callback.InitCallback

class OfferwallInitCallback(
    private val initializer: SdkInitializer,
    private val onSuccess: () -> Unit,
    private val onFailure : () -> Unit) : InitCallback {

    override fun initFailure(code: Int, message: String?) {
        onFailure()
    }

    override fun initSuccess() {
        onSuccess()

    }
}
