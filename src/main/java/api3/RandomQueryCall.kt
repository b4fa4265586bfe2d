/*
 * Sends the held params to randomQuery on the shared service.
 */
package api3

import network.BaseParamsBuilder

// Suspend wrappers for map-param methods:
//   body = BaseParamsBuilder.toRequestBody(params)
class RandomQueryCall(private val apiHolder: ServiceHolder, private val params: HashMap<String, Any>) {
    /**
     * The map is kept by reference, so edits made before invoke reach the request.
     */
    @Suppress("unused")
    suspend operator fun invoke(): DecryptedResponse = apiHolder.getService().randomQuery(BaseParamsBuilder.toRequestBody(params))
}
