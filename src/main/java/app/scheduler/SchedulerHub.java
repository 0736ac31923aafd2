/*
 * Lazily creates one process-wide hub holding computation, IO and new-thread schedulers and
 * returns its IO scheduler. The shared hub sits in an AtomicReference: a caller that finds it
 * empty builds a hub and installs it by compare-and-set. A caller that loses the race shuts down
 * the schedulers it built and retries, so only one hub is kept.
 */
package app.scheduler;

import plugins.SchedulerPlugins;
import schedulers.ComputationScheduler;
import schedulers.IoScheduler;
import schedulers.NewThreadScheduler;
import schedulers.Shutdownable;
import threads.PrefixThreadFactory;

import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerHub {
  public static final AtomicReference<SchedulerHub> instance = new AtomicReference<>();

  public final ComputationScheduler computationScheduler;
  public final IoScheduler ioScheduler;
  public final NewThreadScheduler newThreadScheduler;

  public SchedulerHub() throws CloneNotSupportedException {
    // Calling getClass() on the hook throws NullPointerException when no hook is set, stopping
    // construction early.
    SchedulerPlugins.instance.getHook().getClass();

    this.computationScheduler = new ComputationScheduler(new PrefixThreadFactory("RxComputationScheduler-"));
    this.ioScheduler = new IoScheduler(new PrefixThreadFactory("RxIoScheduler-"));
    new PrefixThreadFactory("RxNewThreadScheduler-");
    this.newThreadScheduler = new NewThreadScheduler();
  }

  public static IoScheduler getIoScheduler() throws CloneNotSupportedException {
    while (true) {
      AtomicReference<SchedulerHub> instance = SchedulerHub.instance;
      SchedulerHub hub = instance.get();
      if (hub == null) {
        hub = new SchedulerHub();
        boolean installed;
        // Repeats compareAndSet until this hub is installed or another hub is seen in the
        // reference.
        while (true) {
          if (instance.compareAndSet(null, hub)) {
            installed = true;
            break;
          }
          if (instance.get() != null) {
            installed = false;
            break;
          }
        }
        if (!installed) {
          // Another thread installed its hub first; release ours and use theirs
          synchronized (hub) {
            // Each scheduler of the unused hub is shut down when it implements Shutdownable.
            Shutdownable computation = hub.computationScheduler;
            if (computation instanceof Shutdownable) {
              computation.shutdown();
            }
            Shutdownable io = hub.ioScheduler;
            if (io instanceof Shutdownable) {
              io.shutdown();
            }
            NewThreadScheduler newThread = hub.newThreadScheduler;
            if ((Object) newThread instanceof Shutdownable) {
              ((Shutdownable) (Object) newThread).shutdown();
            }
            // Restarting the outer loop rereads the reference and returns the installed hub's IO
            // scheduler.
            continue;
          }
        }
      }
      return hub.ioScheduler;
    }
  }
}
