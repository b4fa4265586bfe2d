/*
 * Returns an unstarted suspend lambda that posts the params, with base fields added, to the given
 * path.
 */
package api

import network.BaseParamsBuilder

fun ApiRepository.sendRequestContinuation(
    path: String,
    requestParams: HashMap<String, out Any?>
) = suspend {
    serviceLazy.value.requestVideoReward(path, BaseParamsBuilder.toRequestBody(requestParams))
}
