package c7;

public final class d_2 {
    /**
     * Builds the failure wrapper that c_2.a reads the exception back from.
     */
    public static final c_2.a_2 a(Throwable exception) {
        m7.g_2.f(exception, "exception");
        return new c_2.a_2(exception);
    }
}
