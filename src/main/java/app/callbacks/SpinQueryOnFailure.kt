/*
 * Runs the wrapped action when SpinQueryBuilder's wrapper reports failure.
 */
package app.callbacks

/** 抽奖查询 onFailure 回调 */
internal class SpinQueryOnFailure(
  private val action: () -> Unit
) : () -> Unit {
  override fun invoke() {
    action()
  }
}
