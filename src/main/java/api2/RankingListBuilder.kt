/*
 * Acts as a callback for a ranking list response.
 */
package api2

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.RankListBean

/**
 * 构建排行榜网络响应包装器
 */
class RankingListBuilder(
    private val onRankList: (RankListBean) -> Unit,
    private val onDone: () -> Unit
) : (ApiResultWrapper<RankListBean>) -> Unit {
    /**
     * On success the bean goes to onRankList, and on failure onDone runs, so in this code a
     * successful response never calls onDone.
     */
    override fun invoke(wrapper: ApiResultWrapper<RankListBean>) {
        wrapper.onSuccess {
            onRankList.invoke(it)
        }
        wrapper.onFailure {
            onDone.invoke()
        }
    }
}
