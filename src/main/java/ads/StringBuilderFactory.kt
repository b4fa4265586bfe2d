package ads

object StringBuilderFactory {
    /**
     * A new StringBuilder that starts with text.
     */
    @JvmStatic
    fun create(text: String): StringBuilder {
        return StringBuilder(text)
    }
}
