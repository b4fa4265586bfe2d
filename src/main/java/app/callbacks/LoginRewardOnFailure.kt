package app.callbacks

class LoginRewardOnFailure(val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        val tag = ServiceHolder.TAG
        callback.invoke()
    }
}
