/*
 * Unchecked exception type with only the default constructor and no added state.
 */
package coroutines.error;

public final class ContextException extends RuntimeException {
}
