/*
 * Turns two lambdas into a handler for an ApiResultWrapper, wrapping each one and passing them to
 * the result's onSuccess and onFailure.
 */
package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.LoginQueryBean

class LoginQueryBlock(val onSuccess: (LoginQueryBean) -> Unit, val onFail: () -> Unit) :
    Function1<ApiResultWrapper<LoginQueryBean>, Unit> {
    override fun invoke(result: ApiResultWrapper<LoginQueryBean>) {
        result.run {
            onSuccess(LoginQueryCallback(this@LoginQueryBlock.onSuccess))
            onFailure(LoginQueryOnFailure(this@LoginQueryBlock.onFail))
        }
    }
}
