package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.DailyRewardBean

internal class DailyRewardBuilder(
  private val callback: (DailyRewardBean) -> Unit,
  private val onFailure: () -> Unit
) : (ApiResultWrapper<DailyRewardBean>) -> Unit {
  /**
   * Registers both handlers on the same wrapper; onFailure is its failure handler.
   */
  override fun invoke(
    wrapper: ApiResultWrapper<DailyRewardBean>
  ) {
    wrapper
      .onSuccess(
        DailyRewardCallback(callback)
      )
    wrapper
      .onFailure(
        DailyRewardOnFailure(onFailure)
      )
  }
}
