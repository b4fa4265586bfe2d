/*
 * Passes each SpinQueryBean unchanged to the wrapped function; SpinQueryBuilder registers it on
 * success.
 */
package app.callbacks

import com.xb.general.base.bean.SpinQueryBean

/**抽奖查询 onSuccess 回调 */
internal class SpinQueryCallback(
  private val callback: (SpinQueryBean) -> Unit
) : (SpinQueryBean) -> Unit {
  override fun invoke(
    bean: SpinQueryBean
  ) {
    callback(bean)
  }
}
