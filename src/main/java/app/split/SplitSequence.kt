package app.split

/**
 * Lazily splits a char sequence into index ranges, one [IntRange] per part.
 *
 * [nextMatch] finds the next delimiter match at or after a given index and
 * returns its index and length, or null when there is none. When [limit]
 * is positive, at most [limit] parts are produced.
 */
internal class SplitSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val nextMatch: CharSequence.(Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: IntRange? = null
        var counter = 0
        // Out-of-range start indexes are clamped, for example -3 to 0.
        var nextSearchIndex: Int = startIndex.coerceIn(0, input.length)
        var nextStartIndex: Int = nextSearchIndex

        private fun calculateNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // With limit 2, the second part takes the rest of the input without searching. The
                // length check ends the sequence after an empty match at the very end.
                if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                    // The last part can be empty; for "a," it is 2..1.
                    nextItem = IntRange(nextStartIndex, input.lastIndex)
                    nextSearchIndex = -1
                } else {
                    val match = nextMatch(input, nextSearchIndex)
                    if (match == null) {
                        nextItem = IntRange(nextStartIndex, input.lastIndex)
                        nextSearchIndex = -1
                    } else {
                        val (index, length) = match
                        // A match index of Int.MIN_VALUE gives an empty range, because index - 1
                        // would overflow.
                        nextItem = if (index <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(nextStartIndex, index - 1)
                        nextStartIndex = index + length
                        // An empty match advances the search by one character.
                        nextSearchIndex = nextStartIndex + if (length == 0) 1 else 0
                    }
                }
                nextState = 1
            }
        }

        override fun hasNext() : Boolean {
            if (nextState == -1) {
                calculateNext()
            }
            return nextState == 1
        }

        override fun next(): IntRange {
            if (nextState == -1) {
                calculateNext()
            }
            if (nextState == 0) {
                throw NoSuchElementException()
            }
            // State 1 is only set after nextItem was assigned.
            val result = nextItem as IntRange
            nextItem = null
            // Resetting to -1 makes the next hasNext or next call compute the following part.
            nextState = -1
            return result
        }
    }
}
