package kotlinstd;

public final class ResultKt {
    /**
     * Builds the failure wrapper that Result.exceptionOrNull reads the exception back from.
     */
    public static final Result.Failure createFailure(Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }
}
