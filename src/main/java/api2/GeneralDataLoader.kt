package api2

import api3.GeneralConfigRequest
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
        onGeneral = { onSuccess(it) },
        onError = { onFailure() }
    )
    
    // 该请求不带参数
    val body = GeneralConfigRequest(serviceHolder)
    
    // 执行请求
    serviceHolder.request(builder, body)
}
