package api2

import api3.EmptyBodyRequestO
import com.xb.general.base.bean.GeneralBean
import content.GeneralBlock
import content.ServiceLocator

/**
 * 通用数据加载器
 */
public suspend fun loadGeneralData(onFailure: () -> Unit, onSuccess: (GeneralBean) -> Unit) {
    // 获取服务实例
    val serviceHolder = ServiceLocator.service
    // 构建响应回调：成功回调在前，失败回调在后
    val builder = GeneralBlock(
        onSettle = { onSuccess(it) },
        onUnsettle = { onFailure() }
    )
    
    // 该请求不带参数
    val body = EmptyBodyRequestO(serviceHolder, null)
    
    // 执行请求
    serviceHolder.request(builder, body)
}
