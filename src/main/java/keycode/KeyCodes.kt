package keycode

/**
 * Key codes of a hot key that sends a setting instead of keys: the list is empty.
 */
object KeyCodes {
    @JvmField
    val keys: List<Int> = emptyList()
}
