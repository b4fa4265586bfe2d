package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.CheckinQueryBean

internal class CheckinQueryBuilder(
  private val callback: (CheckinQueryBean) -> Unit,
  private val onFailure: () -> Unit
) : (ApiResultWrapper<CheckinQueryBean>) -> Unit {
  /**
   * Registers both handlers on the same wrapper; onFailure is its failure handler.
   */
  override fun invoke(
    wrapper: ApiResultWrapper<CheckinQueryBean>
  ) {
    wrapper
      .onSuccess(
        CheckinQueryCallback(callback)
      )
    wrapper
      .onFailure(
        CheckinQueryOnFailure(onFailure)
      )
  }
}
