/*
 * Receiver of a coroutine's result, tied to the context it runs in.
 */
package context;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
