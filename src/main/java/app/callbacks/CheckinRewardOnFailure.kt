/*
 * Runs the wrapped action on failure, as registered by CheckinRewardBuilder.
 */
package app.callbacks

/** 签到奖励onFailure 回调 */
internal class CheckinRewardOnFailure(
  private val action: () -> Unit
) : () -> Unit {
  override fun invoke() {
    action()
  }
}
