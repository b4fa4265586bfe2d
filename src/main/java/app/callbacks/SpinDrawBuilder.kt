package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.SpinBean

internal class SpinDrawBuilder(
  private val callback: (SpinBean) -> Unit,
  private val onFailure: () -> Unit
) : (ApiResultWrapper<SpinBean>) -> Unit {
  /**
   * Registers both handlers on one wrapper; onFailure is its failure handler.
   */
  override fun invoke(
    wrapper: ApiResultWrapper<SpinBean>
  ) {
    wrapper
      .onSuccess(
        SpinDrawCallback(callback)
      )
    wrapper
      .onFailure(
        SpinDrawOnFailure(onFailure)
      )
  }
}
