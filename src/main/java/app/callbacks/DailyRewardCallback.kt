/*
 * Passes each DailyRewardBean straight through to the wrapped function; DailyRewardBuilder
 * registers it.
 */
package app.callbacks

import com.xb.general.base.bean.DailyRewardBean

/**每日奖励 onSuccess 回调 */
internal class DailyRewardCallback(
  private val callback: (DailyRewardBean) -> Unit
) : (DailyRewardBean) -> Unit {
  override fun invoke(
    bean: DailyRewardBean
  ) {
    callback(bean)
  }
}
