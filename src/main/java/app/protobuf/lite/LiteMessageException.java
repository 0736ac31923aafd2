/*
 * Unchecked exception for message errors, built from a description, a description with a cause, a
 * cause alone, or an int.
 */
package app.protobuf.lite;

public class LiteMessageException extends RuntimeException {
    public LiteMessageException(String description) {
        super(description);
    }
    public LiteMessageException(String description, Throwable cause) {
        super(description, cause);
    }

    /**
     * Always uses a fixed message saying required fields were missing and could not be identified.
     */
    public LiteMessageException(final int i) {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }

    public LiteMessageException(Exception cause) {
        super(cause);
    }
}
