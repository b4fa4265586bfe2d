package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.SpinListBean

internal class SpinListBuilder(
  private val callback: (SpinListBean) -> Unit,
  private val onFailure: () -> Unit
) : (ApiResultWrapper<SpinListBean>) -> Unit {
  /**
   * Registers both handlers on the same wrapper; onFailure is its failure handler.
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
        SpinListOnFailure(onFailure)
      )
  }
}
