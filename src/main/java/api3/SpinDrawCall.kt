package api3

import network.BaseParamsBuilder

/**
 * Same body conversion as RandomQueryCall; the target here is spinDraw.
 */
class SpinDrawCall(private val apiHolder: ServiceHolder, private val params: HashMap<String, Any>) {
    @Suppress("unused")
    suspend operator fun invoke(): DecryptedResponse = apiHolder.getService().spinDraw(BaseParamsBuilder.toRequestBody(params))
}
