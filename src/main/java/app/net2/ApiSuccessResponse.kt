package app.net2

import com.torsaria.support.net.ApiResponse

// 成功类
data class ApiSuccessResponse<T>(
    val response: T
) : ApiResponse<T>(data = response)
