/*
 * Acts as a callback for a user grade response.
 */
package api2

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.GradeBean

/**
 * 构建用户等级网络响应包装器
 */
class UserGradeBuilder(
    private val onGradeResult: (GradeBean) -> Unit,
    private val onDone: () -> Unit
) : (ApiResultWrapper<GradeBean>) -> Unit {

    /**
     * A success passes the GradeBean to onGradeResult, and only the failure branch calls onDone.
     */
    override fun invoke(wrapper: ApiResultWrapper<GradeBean>) {
        wrapper.onSuccess {
            onGradeResult.invoke(it)
        }
        wrapper.onFailure {
            onDone.invoke()
        }
    }

}
