package app.callbacks

class LoginQueryOnFailure(val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        val tag = ServiceHolder.TAG
        callback.invoke()
    }
}
