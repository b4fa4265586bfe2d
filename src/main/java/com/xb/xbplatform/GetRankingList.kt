package com.xb.xbplatform

import api2.RankingListBuilder
import api2.ServiceHolder
import api3.MapBodyRequestL

/**
 * 排行榜单
 *
 * 参数：limit
 */
suspend fun getRankingList(limit: Int, action: ActionCallback?) {
    // The same service instance both runs this request and is passed to the body request. Limit is
    // sent as the body field "limit".
    ServiceHolder.instance.service.value.request(
        RankingListBuilder(
            rankingListResultCallback(action),
            rankingListDoneCallback(action)
        ),
        MapBodyRequestL(
           networkService = ServiceHolder.instance.service.value,
           bodyParams = hashMapOf<String, Any>(Pair("limit", limit))
        )
    )
}
