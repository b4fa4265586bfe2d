/*
 * Asks the service for the ranking list, wrapping the optional caller callback in separate success
 * and failure handlers.
 */
package com.xb.xbplatform

import api2.RankingListBuilder
import api2.ServiceHolder
import api3.RankListRequest

/**
 * 排行榜单
 *
 * 参数：limit
 */
suspend fun getRankingList(limit: Int, action: ActionCallback?) {
    // The limit is sent as the single "limit" param.
    ServiceHolder.service.request(
        RankingListBuilder(
            RankingListSuccess(action),
            RankingListFailure(action)
        ),
        RankListRequest(
           service = ServiceHolder.service,
           params = hashMapOf<String, Any>(Pair("limit", limit))
        )
    )
}
