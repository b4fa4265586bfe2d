/*
 * Loads reward information with no parameters: the caller's success and failure lambdas go into a
 * LoginRewardBlock, which is sent to the service with the request body.
 */
package api2

import api3.LoginRewardCall
import app.callbacks.LoginRewardBlock
import app.callbacks.ServiceHolder
import com.xb.general.base.bean.RewardBean

/**
 * 奖励信息加载器
 */
public suspend fun loadReward(onFailure: () -> Unit, onSuccess: (RewardBean) -> Unit) {
    // 获取服务实例
    val serviceHolder = ServiceHolder.getService()
    // 构建响应回调：成功回调在前，失败回调在后
    val builder = LoginRewardBlock(
        onReward = { onSuccess(it) },
        onFail = { onFailure() }
    )
    
    // 该请求不带参数
    val body = LoginRewardCall(serviceHolder)::invoke
    // LoginRewardCall is the receiver of a bound reference, so it is created before request runs.
    serviceHolder.request(builder, body)
}
