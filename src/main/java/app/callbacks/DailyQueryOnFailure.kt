package app.callbacks

/** 每日查询 onComplete 回调 */
internal class DailyQueryOnComplete(
  private val action: () -> Unit
) : () -> Unit {
  /**
   * Runs the supplied action on each call, with no added state or checks.
   */
  override fun invoke() {
    action()
  }
}
