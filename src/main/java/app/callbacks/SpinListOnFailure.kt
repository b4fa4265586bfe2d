/*
 * Runs the wrapped action when SpinListBuilder's wrapper reports failure.
 */
package app.callbacks

/** 抽奖列表 onFailure 回调 */
internal class SpinListOnFailure(
  private val action: () -> Unit
) : () -> Unit {
  override fun invoke() {
    action()
  }
}
