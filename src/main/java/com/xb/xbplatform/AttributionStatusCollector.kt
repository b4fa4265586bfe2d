/*
 * Suspends while collecting the attribution manager's status flow, passing each status,
 * lowercased, to the action as a success.
 */
package com.xb.xbplatform

import attribution.AttributionManager

import kotlinx.coroutines.flow.collect

internal suspend fun collectAttributionStatus(action: ActionCallback?) {
    AttributionManager.instance.statusFlow.collect {
        action?.onSuccess(SuccessResponse(it.lowercase()))
    }
}
