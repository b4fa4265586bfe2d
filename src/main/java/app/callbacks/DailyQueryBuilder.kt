package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.DailyQueryBean

internal class DailyQueryBuilder(
  private val callback: (DailyQueryBean) -> Unit,
  private val onFailure: () -> Unit
) : (ApiResultWrapper<DailyQueryBean>) -> Unit {
  /**
   * Registers both handlers on the same wrapper; onFailure is its failure handler.
   */
  override fun invoke(
    wrapper: ApiResultWrapper<DailyQueryBean>
  ) {
    wrapper
      .onSuccess(
        DailyQueryCallback(callback)
      )
    wrapper
      .onFailure(
        DailyQueryOnFailure(onFailure)
      )
  }
}
