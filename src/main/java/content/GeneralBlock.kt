/*
 * Turns an ApiResultWrapper of GeneralBean into two plain callbacks: a success value goes to
 * onGeneral, while a failure only calls onError, dropping any error details.
 */
package content

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.GeneralBean

class GeneralBlock(
    private val onGeneral: (GeneralBean) -> Unit,
    private val onError: () -> Unit,
) : (ApiResultWrapper<GeneralBean>) -> Unit {

    override fun invoke(wrapper: ApiResultWrapper<GeneralBean>) {
        wrapper.onSuccess {
            onGeneral(it)
        }
        wrapper.onFailure {
            onError()
        }
    }
}
