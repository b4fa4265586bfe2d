/*
 * Hands each DailyIncProgressBean unchanged to the wrapped function; DailyIncProgressBuilder
 * registers it for success.
 */
package app.callbacks

import com.xb.general.base.bean.DailyIncProgressBean

/**每日进度 onSuccess 回调 */
internal class DailyIncProgressCallback(
  private val callback: (DailyIncProgressBean) -> Unit
) : (DailyIncProgressBean) -> Unit {
  override fun invoke(
    bean: DailyIncProgressBean
  ) {
    callback(bean)
  }
}
