package c7;

import java.io.Serializable;

/**
 * Immutable pair of k and l; either may be null.
 */
public final class b_2<A, B> implements Serializable {
    public final A k;
    public final B l;

    public b_2(A a, B b) {
        this.k = a;
        this.l = b;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof b_2)) {
            return false;
        }
        b_2 other = (b_2) obj;
        Object otherFirst = other.k;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.k, otherFirst)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.l, other.l)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        A a = this.k;
        int i = 0;
        // Null components hash as 0; e.g. component hashes 2 and 5 give 2 * 31 + 5 = 67.
        int hashCode = (a == null ? 0 : a.hashCode()) * 31;
        B b = this.l;
        if (b != null) {
            i = b.hashCode();
        }
        return hashCode + i;
    }

    public final String toString() {
        return "(" + this.k + ", " + this.l + ")";
    }
}
