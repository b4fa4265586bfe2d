package app.net2

import android.widget.Toast
import app.AppContext
import com.torsaria.support.net.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

open class ApiRequestHandler {
    /**
     * 通用的请求处理
     * @param function 请求方法
     */
    suspend fun <T> call(
        function: suspend () -> ApiResponse<T>
    ): ApiResponse<T> {
        // runCatching catches every Throwable; a cancelled coroutine is thrown on, so its
        // caller stops instead of getting an ApiErrorResponse.
        val response = kotlin.runCatching { function() }
        (response.exceptionOrNull() as? CancellationException)?.let { throw it }

        return if (response.isSuccess) {
            // Retrofit请求结果
            val result = response.getOrThrow()
            if (result.isSuccess) {
                // 业务请求成功
                val data = result.data
                // Empty类型：无数据或空列表
                if (data == null || (data is List<*> && data.isEmpty())) {
                    // Null data and an empty list are both treated as empty, so neither success
                    // nor failure callbacks run.
                    EmptyApiResponse()
                } else data.let { ApiSuccessResponse(it) }
            } else {
                // 业务请求错误
                val userErrorMsg = result.userMsg

                // Toast must be shown on the main thread; the launch does not wait, so the failure
                // response returns at once.
                CoroutineScope(Dispatchers.Main).launch {
                    userErrorMsg?.let {
                        try {
                            // Throws if AppContext.mContext was never set; the catch keeps that
                            // from escaping the launch.
                            Toast.makeText(AppContext.instance.mContext, it, Toast.LENGTH_SHORT)
                                .show()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
                ApiFailedResponse(result.code, result.message)
            }
        } else {
            val exception = response.exceptionOrNull()
            if (exception != null) {
                exception.printStackTrace()

                // 请求失败(403,500,404)等、请求被取消、请求超时、Gson解析异常
                ApiErrorResponse(exception)
            } else {
                EmptyApiResponse()
            }
        }
    }

    /**
     * 通用的请求处理
     * @param onResult 请求结果的处理
     * @param function 请求方法
     */
    suspend fun <T> callAndObserve(
        onResult: (ApiResultWrapper<T>) -> Unit,
        function: suspend () -> ApiResponse<*>
    ) {
        @Suppress("UNCHECKED_CAST")
        onResult.invoke(ApiResultWrapper(call { function() as ApiResponse<T> }))
    }

    /**
     * callAndObserve for request objects typed only as suspend functions returning Any.
     * @param requestBlock 请求结果的处理
     * @param continuation 请求方法，返回ApiResponse
     */
    suspend fun <T> request(
        requestBlock: (ApiResultWrapper<T>) -> Unit,
        continuation: suspend () -> Any?
    ) {
        callAndObserve(requestBlock) { continuation() as ApiResponse<*> }
    }
}
