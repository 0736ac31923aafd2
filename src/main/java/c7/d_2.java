package c7;

public final class d_2 {
    /**
     * Builds the failure wrapper that c_2.a reads the exception back from.
     */
    public static final c_2.a_2 a(Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        return new c_2.a_2(exception);
    }
}
