package app.callbacks

import app.net2.ApiResultWrapper
import com.xb.general.base.bean.RandomQueryBean

internal class RandomQueryBuilder(
  private val callback: (RandomQueryBean) -> Unit,
  private val onFailure: () -> Unit
) : (ApiResultWrapper<RandomQueryBean>) -> Unit {
  /**
   * Registers both handlers on the same wrapper; onFailure is its failure handler.
   */
  override fun invoke(
    wrapper: ApiResultWrapper<RandomQueryBean>
  ) {
    wrapper
      .onSuccess(
        RandomQueryHandler(callback)
      )
    wrapper
      .onFailure(
        RandomQueryOnFailure(onFailure)
      )
  }
}
