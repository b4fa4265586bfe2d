package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.SpinBean

internal class RandomRewardBuilder(
  private val callback: (SpinBean) -> Unit,
  private val onFailure: () -> Unit
) : (ApiResultWrapper<SpinBean>) -> Unit {
  /**
   * Registers both handlers on the same wrapper; onFailure is its failure handler.
   */
  override fun invoke(
    wrapper: ApiResultWrapper<SpinBean>
  ) {
    wrapper
      .onSuccess(
        RandomRewardCallback(callback)
      )
    wrapper
      .onFailure(
        RandomRewardOnFailure(onFailure)
      )
  }
}
