/*
 * Calls loginReward with a body built from the base params alone.
 */
package api3

import network.BaseParamsBuilder

class LoginRewardCall(private val apiHolder: ServiceHolder) {
    @Suppress("unused")
    suspend operator fun invoke(): DecryptedResponse = apiHolder.getService().loginReward(BaseParamsBuilder.toRequestBody())
}
