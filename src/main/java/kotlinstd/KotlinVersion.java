/*
 * A single fixed version, exposed as CURRENT. The constructor checks each component against 255
 * and stores the packed number, which compareTo, equals and hashCode then use, while toString
 * joins the separate components.
 */
package kotlinstd;

/**
 * Holds version 1.8.22; version packs it as (1 << 16) + (8 << 8) + 22 = 67606.
 */
public final class KotlinVersion implements Comparable {
    public static final KotlinVersion CURRENT = new KotlinVersion();
    public final int version;
    public final int major = 1;
    public final int minor = 8;
    public final int patch = 22;

    public KotlinVersion() {
        // Each component must not exceed the last of IntRange(0, 255), or construction throws.
        if (!(1 <= new kotlin.ranges.IntRange(0, 255).getLast() && 8 <= new kotlin.ranges.IntRange(0, 255).getLast() && 22 <= new kotlin.ranges.IntRange(0, 255).getLast())) {
            throw new IllegalArgumentException("Version components are out of range: " + "1.8.22");
        }
        this.version = 67606;
    }

    /**
     * The cast runs before the null check, so an object of another type throws ClassCastException;
     * packed values stay below 2^24, so the subtraction cannot overflow.
     */
    public final int compareTo(Object obj) {
        KotlinVersion other = (KotlinVersion) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "other");
        // Ordering, equality and hash all rest on version alone.
        return this.version - other.version;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        KotlinVersion other = null;
        if (obj instanceof KotlinVersion) {
            other = (KotlinVersion) obj;
        }
        // Null and any non-KotlinVersion both end here as false.
        if (other == null) {
            return false;
        }
        return this.version == other.version;
    }

    public final int hashCode() {
        return this.version;
    }

    public final String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }
}
