/*
 * Forwards each success bean unchanged to the wrapped function; CheckinQueryBuilder registers it
 * via onSuccess.
 */
package app.callbacks

import com.xb.general.base.bean.CheckinQueryBean

/**签到查询 onSuccess 回调 */
internal class CheckinQueryCallback(
  private val callback: (CheckinQueryBean) -> Unit
) : (CheckinQueryBean) -> Unit {
  override fun invoke(
    bean: CheckinQueryBean
  ) {
    callback(bean)
  }
}
