/*
 * Wraps a lambda as a Function1 class that forwards each RewardBean to it unchanged.
 */
package app.callbacks

import com.xb.general.base.bean.RewardBean

class LoginRewardHandler(val onReward: (RewardBean) -> Unit) : Function1<RewardBean, Unit> {
    override fun invoke(reward: RewardBean) {
        onReward.invoke(reward)
    }
}
