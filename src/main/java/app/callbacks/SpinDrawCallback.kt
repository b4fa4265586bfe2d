/*
 * Forwards each SpinBean unchanged to the wrapped function; SpinDrawBuilder registers it.
 */
package app.callbacks

import com.xb.general.base.bean.SpinBean

/**抽奖抽取 onSuccess 回调 */
internal class SpinDrawCallback(
  private val callback: (SpinBean) -> Unit
) : (SpinBean) -> Unit {
  override fun invoke(
    bean: SpinBean
  ) {
    callback(bean)
  }
}
