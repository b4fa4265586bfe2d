/*
 * Passes each LoginQueryBean unchanged to the wrapped function, adding no handling of its own.
 */
package app.callbacks

import com.xb.general.base.bean.LoginQueryBean

/** 登录查询 onSuccess 回调 */
internal class LoginQueryCallback(
  private val callback: (LoginQueryBean) -> Unit
) : (LoginQueryBean) -> Unit {
  override fun invoke(
    bean: LoginQueryBean
  ) {
    callback(bean)
  }
}
