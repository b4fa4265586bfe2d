package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.DailyIncProgressBean

internal class DailyIncProgressBuilder(
  private val callback: (DailyIncProgressBean) -> Unit,
  private val onFailure: () -> Unit
) : (ApiResultWrapper<DailyIncProgressBean>) -> Unit {
  /**
   * Registers both handlers on the same wrapper; the onFailure action is its failure
   * handler.
   */
  override fun invoke(
    wrapper: ApiResultWrapper<DailyIncProgressBean>
  ) {
    wrapper
      .onSuccess(
        DailyIncProgressCallback(callback)
      )
    wrapper
      .onFailure(
        DailyIncProgressOnFailure(onFailure)
      )
  }
}
