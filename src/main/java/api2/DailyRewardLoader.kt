/*
 * Loads one task's daily reward: it wraps the caller's lambdas in a DailyRewardBuilder, builds a
 * request body from the service and the parameters, and passes both to request.
 */
package api2

import api3.DailyRewardRequest
import app.callbacks.DailyRewardBuilder
import app.callbacks.ServiceHolder
import com.xb.general.base.bean.DailyRewardBean

/**
 * 按任务名加载每日奖励
 */
public suspend fun loadDailyReward(taskName: String, onFailure: () -> Unit, onSuccess: (DailyRewardBean) -> Unit) {
    // 获取服务实例
    val serviceHolder = ServiceHolder.getService()
    // 构建响应回调：成功回调在前，失败回调在后
    val builder = DailyRewardBuilder(
        callback = { onSuccess(it) },
        onFailure = { onFailure() }
    )
    // 请求参数
    val params = HashMap<String, Any>()
    // The map is created fresh on each call, so concurrent loads never share parameters.
    params["task_name"] = taskName
    val body = DailyRewardRequest(serviceHolder, params)
    // 执行请求
    serviceHolder.request(builder, body)
}
