package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.SpinListBean

internal class SpinListBuilder(
  private val callback: (SpinListBean) -> Unit,
  private val onComplete: () -> Unit
) : (ApiResultWrapper<SpinListBean>) -> Unit {
  /**
   * Registers both handlers on the same wrapper; onComplete is passed as its failure handler.
   */
  override fun invoke(
    wrapper: ApiResultWrapper<SpinListBean>
  ) {
    wrapper
      .onSuccess(
        SpinListCallback(callback)
      )
    wrapper
      .onFailure(
        SpinListOnComplete(onComplete)
      )
  }
}
