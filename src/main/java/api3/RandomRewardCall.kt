/*
 * Sends the held params map, as a base-params body, to randomReward on the shared service.
 */
package api3

import network.BaseParamsBuilder

class RandomRewardCall(private val apiHolder: ServiceHolder, private val params: HashMap<String, Any>) {
    @Suppress("unused")
    suspend operator fun invoke(): DecryptedResponse = apiHolder.getService().randomReward(BaseParamsBuilder.toRequestBody(params))
}
