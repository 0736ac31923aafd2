package c7;

/**
 * Holds version 1.8.22; n packs it as (1 << 16) + (8 << 8) + 22 = 67606.
 */
public final class a_2 implements Comparable {
    public static final a_2 o = new a_2();
    public final int n;
    public final int k = 1;
    public final int l = 8;
    public final int m = 22;

    public a_2() {
        // Each component must not exceed the last of IntRange(0, 255), or construction throws.
        if (!((1 <= (new kotlin.ranges.IntRange(0, 255).getLast()) ? 1 : 0) != 0 && (8 <= (new kotlin.ranges.IntRange(0, 255).getLast()) ? 1 : 0) != 0 && (22 <= (new kotlin.ranges.IntRange(0, 255).getLast()) ? 1 : 0) != 0)) {
            throw new IllegalArgumentException(("Version components are out of range: " + "1.8.22").toString());
        }
        this.n = 67606;
    }

    public final int compareTo(Object obj) {
        a_2 other = (a_2) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "other");
        // Ordering, equality and hash all rest on n alone.
        return this.n - other.n;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        a_2 other = null;
        if (obj instanceof a_2) {
            other = (a_2) obj;
        }
        if (other == null) {
            return false;
        }
        return this.n == other.n;
    }

    public final int hashCode() {
        return this.n;
    }

    public final String toString() {
        return this.k + "." + this.l + "." + this.m;
    }
}
