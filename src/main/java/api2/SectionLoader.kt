/*
 * Fetches one section's data by key and delivers an untyped result: the caller's lambdas go into a
 * SectionBlock, sent to the service with a parameterised body.
 */
package api2

import api3.ConfigSectionRequest
import content.SectionBlock
import content.ServiceLocator

/**
 * 版块信息加载器
 * 
 * 根据key获取对应版块的数据
 */
public suspend fun loadSection(key: String, onFailure: () -> Unit, onSuccess: (Any) -> Unit) {
    // 获取服务实例
    val serviceHolder = ServiceLocator.service
    // 构建响应回调：成功回调在前，失败回调在后
    val builder = SectionBlock(
        onSection = { onSuccess(it) },
        onError = { onFailure() }
    )
    
    // 请求参数
    val params = HashMap<String, Any>()
    // The key is sent under "section"; for example, key "home" yields {section=home}.
    params["section"] = key
    val body = ConfigSectionRequest(serviceHolder, params)
    
    // 执行请求
    serviceHolder.request(builder, body)
}
