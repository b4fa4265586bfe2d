/*
 * Loads the spin list, putting only the non-null arguments into the parameter map, then sends it
 * with a SpinListBuilder that wraps the caller's lambdas.
 */
package api2

import api3.SpinListRequest
import app.callbacks.ServiceHolder
import app.callbacks.SpinListBuilder
import com.xb.general.base.bean.SpinListBean

/**
 * 转盘列表加载器
 */
public suspend fun loadSpinList(source: String?, taskVersion: String?, onFailure: () -> Unit, onSuccess: (SpinListBean) -> Unit) {
    // 获取服务实例
    val serviceHolder = ServiceHolder.getService()
    // 构建响应回调：成功回调在前，失败回调在后
    val builder = SpinListBuilder(
        callback = { onSuccess(it) },
        onFailure = { onFailure() }
    )
    
    // 参数构建，空值不加入
    val params = HashMap<String, Any>()
    // 添加来源
    source?.let { params["source"] = it }
    // 添加任务版本
    taskVersion?.let { params["task_version"] = it }
    
    // With both arguments null the map is empty but still passed; for example, source "a" and
    // taskVersion null yield {source=a}.
    val body = SpinListRequest(serviceHolder, params)
    serviceHolder.request(builder, body)
}
