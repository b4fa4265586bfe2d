/*
 * Queries login information with no parameters: the caller's lambdas go into a LoginQueryBlock,
 * which is sent to the service with the request body.
 */
package api2

import api3.LoginQueryCall
import app.callbacks.LoginQueryBlock
import app.callbacks.ServiceHolder
import com.xb.general.base.bean.LoginQueryBean

/**
 * 登录信息查询加载器
 */
public suspend fun loadLoginQuery(onFailure: () -> Unit, onSuccess: (LoginQueryBean) -> Unit) {
    // 获取服务实例
    val serviceHolder = ServiceHolder.getService()
    // 构建响应回调：成功回调在前，失败回调在后
    val builder = LoginQueryBlock(
        onSuccess = { onSuccess(it) },
        onFail = { onFailure() }
    )
    
    // 该请求不带参数
    val body = LoginQueryCall(serviceHolder)::invoke
    // The body is a bound invoke reference, so LoginQueryCall is constructed here, before request
    // runs.
    serviceHolder.request(builder, body)
}
