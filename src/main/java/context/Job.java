/*
 * Context element for a job, found under the singleton JobKey; ContextDefaults.plus uses that key
 * to keep a job first when contexts are merged.
 */
package context;


public interface Job extends CoroutineContext.Element {
    void attachHandle(Continuation<?> continuation);

    Object tryResume(Object state);

    public static final int initialState = initInitialState();

    static int initInitialState() {
        return 0;
    }

    public final class JobKey implements CoroutineContext.Key<Job> {
        public static final JobKey INSTANCE = new JobKey();
    }
}
