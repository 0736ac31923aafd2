/*
 * Base for dispatchers that keep their own FIFO of DispatchedTask in a lazily created ring buffer.
 * enqueue writes at the tail and doubles the array when it fills. runNext takes one task from the
 * head and runs it, returning false when the queue is absent or empty. release takes one unit off
 * the upper 32 bits of pendingCount and calls shutdown once the count is no longer positive and a
 * shutdown was requested.
 */
package app.eventloop

/**
 * 事件循环基类。
 * 使用 ArrayQueue 作为内部任务队列。
 */
abstract class EventLoop : Dispatcher() {
    var taskQueue: kotlinx.coroutines.internal.ArrayQueue<DispatchedTask<*>>? = null

    fun enqueue(task: DispatchedTask<*>) {
        if (taskQueue == null) taskQueue = kotlinx.coroutines.internal.ArrayQueue()
        val queue = taskQueue!!
        // 环形数组：写入队尾，队满时容量翻倍
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // The mask only wraps correctly because the array length is a power of two: with 16 slots,
        // tail 15 becomes 0.
        val next = (tail + 1) and (elements.size - 1)
        queue.tail = next
        val head = queue.head
        // Tail meeting head after a write means every slot is full. The elements from head to the
        // end and then from 0 to head are copied in order into an array twice the size, so the
        // oldest task lands at index 0 and tail becomes the old size.
        if (next == head) {
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            val current = queue.elements
            val currentHead = queue.head
            current.copyInto(grown, current.size - currentHead, endIndex = currentHead)
            queue.elements = grown
            queue.head = 0
            queue.tail = size
        }
    }

    fun runNext(): Boolean {
        val queue = taskQueue ?: return false
        val head = queue.head
        var element: Any? = null
        if (head != queue.tail) {
            val elements = queue.elements
            element = elements[head]
            // Clearing the slot drops the queue's reference to the task once it has been taken.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
        }
        val task = element as DispatchedTask<*>? ?: return false
        task.run()
        return true
    }

    open fun shutdown() {}

    var pendingCount = 0L
    var shutdownRequested = false

    fun release() {
        // One unit here is 1 shl 32, so the low 32 bits of the counter are never touched.
        pendingCount -= (1L shl 32)
        if (pendingCount > 0) return
        if (shutdownRequested) shutdown()
    }
}
