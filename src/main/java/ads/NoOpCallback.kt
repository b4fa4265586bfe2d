package ads

/**
 * A callback that does nothing.
 */
internal object NoOpCallback : () -> Unit {
    /**
     * Stateless object, so one instance serves every place needing a do-nothing () -> Unit.
     */
    override fun invoke() {}
}
