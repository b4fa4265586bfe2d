package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.SpinQueryBean

internal class SpinQueryBuilder(
  private val callback: (SpinQueryBean) -> Unit,
  private val onFailure: () -> Unit
) : (ApiResultWrapper<SpinQueryBean>) -> Unit {
  /**
   * Registers both handlers on the same wrapper; onFailure is its failure handler.
   */
  override fun invoke(
    wrapper: ApiResultWrapper<SpinQueryBean>
  ) {
    wrapper
      .onSuccess(
        SpinQueryCallback(callback)
      )
    wrapper
      .onFailure(
        SpinQueryOnFailure(onFailure)
      )
  }
}
