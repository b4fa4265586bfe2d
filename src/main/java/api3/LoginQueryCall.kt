package api3

import network.BaseParamsBuilder

// Calls the service with a body built from the default base params only.
class LoginQueryCall(private val apiHolder: ServiceHolder) {
    /**
     * The body carries only the base params; the call takes no arguments.
     */
    @Suppress("unused")
    suspend operator fun invoke(): DecryptedResponse = apiHolder.getService().loginQuery(BaseParamsBuilder.toRequestBody())
}
