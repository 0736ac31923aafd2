package c7;

import java.io.Serializable;

public final class c_2<T> implements Serializable {
    /**
     * Returns the exception held by a failure wrapper, or null for any other value, including
     * null.
     */
    public static final Throwable a(Object obj) {
        if (obj instanceof a_2) {
            return ((a_2) obj).k;
        }
        return null;
    }

    /**
     * Marks a failed result; equality and hash follow the wrapped exception.
     */
    public static final class a_2 implements Serializable {
        public final Throwable k;

        public a_2(Throwable exception) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
            this.k = exception;
        }

        public final boolean equals(Object obj) {
            if (!(obj instanceof a_2) || !kotlin.jvm.internal.Intrinsics.areEqual(this.k, ((a_2) obj).k)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return this.k.hashCode();
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder("Failure(");
            sb.append(this.k);
            sb.append(')');
            return sb.toString();
        }
    }
}
