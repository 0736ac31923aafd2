/*
 * Follows Kotlin's Result encoding, where a result is either the success value itself or a Failure
 * wrapping a Throwable. exceptionOrNull returns the wrapped throwable, or null for any other
 * object, including null. Two Failures are equal when their exceptions are equal.
 */
package kotlinstd;

import java.io.Serializable;

public final class Result<T> implements Serializable {
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            // Rejecting null here lets hashCode and toString use exception without a null check.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        public final boolean equals(Object obj) {
            if (!(obj instanceof Failure) || !kotlin.jvm.internal.Intrinsics.areEqual(this.exception, ((Failure) obj).exception)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return this.exception.hashCode();
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder("Failure(");
            sb.append(this.exception);
            sb.append(')');
            return sb.toString();
        }
    }
}
