/*
 * Passes each CheckinQueryBean unchanged to the wrapped function; CheckinRewardBuilder registers
 * it as the success handler.
 */
package app.callbacks

import com.xb.general.base.bean.CheckinQueryBean

/**签到奖励 onSuccess 回调 */
internal class CheckinRewardCallback(
  private val callback: (CheckinQueryBean) -> Unit
) : (CheckinQueryBean) -> Unit {
  override fun invoke(
    bean: CheckinQueryBean
  ) {
    callback(bean)
  }
}
