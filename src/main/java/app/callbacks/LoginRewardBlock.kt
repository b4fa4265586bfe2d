/*
 * Invoking it with an ApiResultWrapper of RewardBean wraps the reward and failure lambdas and
 * passes them to the result's onSuccess and onFailure.
 */
package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.RewardBean

class LoginRewardBlock(
    val onReward: (RewardBean) -> Unit,
    val onFail: () -> Unit) : Function1<ApiResultWrapper<RewardBean>, Unit> {
    override fun invoke(result: ApiResultWrapper<RewardBean>) {
        result.run {
            onSuccess(LoginRewardHandler(this@LoginRewardBlock.onReward))
            onFailure(LoginRewardOnFailure(this@LoginRewardBlock.onFail))
        }
    }
}
