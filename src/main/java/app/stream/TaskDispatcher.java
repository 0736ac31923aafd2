package app.stream;

import android.content.Context;
import android.content.Intent;

import com.cloud.stream.ui.view.VirtualKeyboard;

import app.components.ComponentContainer;
import app.components.ComponentFactory;
import app.components.Qualified;
import app.core.AppInstance;
import app.guard.SyncGuard;
import app.heartbeat.HeartBeatConsumer;
import app.heartbeat.HeartBeatController;
import app.intents.IntentDispatcher;
import app.platforminfo.UserAgentPublisher;
import app.scheduling.Uploader;
import app.scheduling.WorkInitializer;
import app.store.EventStore;
import app.tasks.CompletionListener;
import app.tasks.Task;
import app.transport.TransportContext;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

/**
 * One class backs several callback interfaces. The kind picks both the behaviour and the type that
 * target must have, so the two must be paired at construction.
 */
public final class TaskDispatcher implements 
  VirtualKeyboard.KeyboardListener,
  SyncGuard.Section,
  CompletionListener,
  ComponentFactory
{
    public final int kind;
    public final Object target;

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object execute() {
        // Kind 1 cleans the event store and kind 2 resets upload metrics. Any other kind expects
        // target to be a WorkInitializer.
        switch (kind) {
            case 1:
                return ((EventStore)target).cleanUp();
            case 2:
                ((Uploader)target).metricsStore.resetMetrics();
                return null;
            default:
                WorkInitializer initializer = (WorkInitializer)target;
                // Every active context is handed to the scheduler again.
                for (TransportContext message : initializer.store.loadActiveContexts()) {
                    initializer.scheduler.schedule(message, 1);
                }

                return null;
        }
    }

    @Override
    public Object create(ComponentContainer c) {
        // Kind 0 returns target itself as the component. Any other kind treats target as the
        // qualifier that selects the executor.
        switch (kind) {
            case 0:
                return target;
            default:
                Qualified qualified = (Qualified)target;
                return new HeartBeatController(c.get(Context.class), c.get(AppInstance.class).getPersistenceKey(), c.setOf(HeartBeatConsumer.class), c.getProvider(UserAgentPublisher.class), (Executor) c.getQualified(qualified));
        }
    }

    @Override
    public void onComplete(Task event) {
        // Kinds 5 and 6 have their own targets. Every other kind expects a ScheduledFuture.
        switch (kind) {
            case 5:
                IntentDispatcher.dispatch((Intent)target);
                break;
            case 6:
                com.google.firebase.messaging.c_2.a_2 p = (com.google.firebase.messaging.c_2.a_2)target;
                // value is not used
                int refreshing = com.google.firebase.messaging.b_2.b;
                p.b.c(null);
                break;
            default:
                ScheduledFuture future = (ScheduledFuture)target;
                // Passing false stops only runs that have not started; a run already in progress
                // finishes.
                future.cancel(false);
        }

    }
}
