package app.callbacks

/** 抽奖抽取 onComplete 回调 */
internal class SpinDrawOnComplete(
  private val action: () -> Unit
) : () -> Unit {
  /**
   * Runs the supplied action on each call, with no added state or checks.
   */
  override fun invoke() {
    action()
  }
}
