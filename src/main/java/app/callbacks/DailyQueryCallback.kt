/*
 * Passes each DailyQueryBean straight through to the wrapped function, registered by
 * DailyQueryBuilder.
 */
package app.callbacks

import com.xb.general.base.bean.DailyQueryBean

/**每日查询 onSuccess 回调 */
internal class DailyQueryCallback(
  private val callback: (DailyQueryBean) -> Unit
) : (DailyQueryBean) -> Unit {
  override fun invoke(
    bean: DailyQueryBean
  ) {
    callback(bean)
  }
}
