package app.callbacks

/** 抽奖查询 onComplete 回调 */
internal class SpinQueryOnComplete(
  private val action: () -> Unit
) : () -> Unit {
  /**
   * Runs the supplied action on each call, with no added state or checks.
   */
  override fun invoke() {
    action()
  }
}
