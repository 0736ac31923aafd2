/*
 * Holds a coroutine context as a chain leaning to the left. element is the most recently added
 * entry, and left holds the rest, down to a tail that is not a CombinedContext. Lookups walk from
 * the newest entry to the oldest. fold visits entries from the oldest to the newest. minusKey
 * rebuilds only the part of the chain above the removed key. equals compares element counts and
 * membership, not order.
 */
package context

import java.io.Serializable

class CombinedContext(
    public val element: CoroutineContext.Element,
    public val left: CoroutineContext) :
    CoroutineContext, Serializable {

    /**
     * A loop rather than recursion walks the chain. The tail that is not a CombinedContext is
     * queried directly.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    /**
     * Folds left first, so the oldest element is passed first. toString relies on this order.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // An unchanged left means the key was absent, so this instance is returned as is. An
            // emptied left leaves the single element standing alone.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext.INSTANCE -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    private fun size(): Int {
        var cur = this
        // Starts at 2: this element plus the tail. Each further CombinedContext link adds one.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean = get(element.key) == element

    override fun equals(other: Any?): Boolean {
        // Two contexts are equal when they have the same size and every element of this one is
        // found in the other.
        return this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String = "[" + fold("") { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as CoroutineContext.Element)
            }
        }
    }
}
