/*
 * Calls the wrapped action when DailyIncProgressBuilder's wrapper signals failure.
 */
package app.callbacks

/** 每日进度 onFailure 回调 */
internal class DailyIncProgressOnFailure(
  private val action: () -> Unit
) : () -> Unit {
  override fun invoke() {
    action()
  }
}
