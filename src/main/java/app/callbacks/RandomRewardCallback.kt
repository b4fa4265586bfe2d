/*
 * Forwards each SpinBean unchanged to the wrapped function; RandomRewardBuilder registers it.
 */
package app.callbacks

import com.xb.general.base.bean.SpinBean

/**抽奖奖励 onSuccess 回调 */
internal class RandomRewardCallback(
  private val callback: (SpinBean) -> Unit
) : (SpinBean) -> Unit {
  override fun invoke(
    bean: SpinBean
  ) {
    callback(bean)
  }
}
