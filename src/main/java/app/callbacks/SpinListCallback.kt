/*
 * Passes each SpinListBean unchanged to the wrapped function; SpinListBuilder registers it on
 * success.
 */
package app.callbacks

import com.xb.general.base.bean.SpinListBean

/**抽奖列表 onSuccess 回调 */
internal class SpinListCallback(
  private val callback: (SpinListBean) -> Unit
) : (SpinListBean) -> Unit {
  override fun invoke(
    bean: SpinListBean
  ) {
    callback(bean)
  }
}
