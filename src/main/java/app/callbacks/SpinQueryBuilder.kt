package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.SpinQueryBean

internal class SpinQueryBuilder(
  private val callback: (SpinQueryBean) -> Unit,
  private val onComplete: () -> Unit
) : (ApiResultWrapper) -> Unit {
  /**
   * Registers both handlers on the same wrapper; onComplete is passed as its failure handler.
   */
  override fun invoke(
    wrapper: ApiResultWrapper
  ) {
    wrapper
      .onSuccess(
        SpinQueryCallback(callback)
      )
    wrapper
      .onFailure(
        SpinQueryOnComplete(onComplete)
      )
  }
}
