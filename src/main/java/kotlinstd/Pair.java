/*
 * Holds two values, either possibly null, and compares, hashes and prints them component by
 * component, so equal pairs give equal hashes.
 */
package kotlinstd;

import java.io.Serializable;

/**
 * Immutable pair of first and second; either may be null.
 */
public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair other = (Pair) obj;
        // areEqual counts two nulls as equal and otherwise uses equals, so (null, 1) equals (null,
        // 1).
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.first, other.first)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.second, other.second)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        A a = this.first;
        int i = 0;
        // Null components hash as 0; e.g. component hashes 2 and 5 give 2 * 31 + 5 = 67.
        int hashCode = (a == null ? 0 : a.hashCode()) * 31;
        B b = this.second;
        if (b != null) {
            i = b.hashCode();
        }
        return hashCode + i;
    }

    public final String toString() {
        // A null component prints as null, as in (1, null).
        return "(" + this.first + ", " + this.second + ")";
    }
}
