package app.input3;

import android.util.Log;

import androidx.appcompat.widget.k_2;

import app.ui.base.BasePresenter;
import common.AppInstance;
import installations.InstallationManager;
import installations.InstallationsException;
import key.KeyManager;
import router.Router;
import runtime.Preconditions;
import app.remote.ui.SettingsCache;
import store.InstallationEntry;

import java.io.IOException;

/**
 * Runs one of two jobs chosen by kind: 0 for the stream presenter, and any other value for the
 * installation manager. The constructor used decides which cast on target succeeds.
 */
public final class TaskRunner implements Runnable
{
    public final int kind;
    public final Object target;
    public final boolean enabled;
    
    @Override
    public final void run()
    {
        final int kind = this.kind;
        boolean b = true;
        switch (kind) {
            // Saves the touchpad tips setting and shows the tips, or opens storage when no key is set.
            case 0: {
                final BasePresenter streamPresenter = (StreamPresenter)target;
                Preconditions.checkNotNull(streamPresenter, "this$0");
                StringBuilder sb = new StringBuilder();
                sb = sb.append("isShow = ");
                final boolean enabled = this.enabled;
                sb = sb.append(enabled).append(", key is null = ");
                final KeyManager instance = KeyManager.INSTANCE;
                Log.d("dlc", sb.append(instance.getKey() == null).toString());
                SettingsCache.Companion.getClass();
                // The setting is saved before the key check, so it persists even when nothing is
                // shown.
                SettingsCache.Companion.getSettings().setIsTouchPadTips(enabled);
                // Without a key, enabling opens storage and disabling only saves the setting.
                if (instance.getKey() != null) {
                    ((StreamView)streamPresenter.getView()).getKeyboardModel().setTipsVisible(enabled);
                }
                else if (enabled) {
                    ((StreamView)streamPresenter.getView()).getKeyboardModel();
                    Router.getInstance().getClass();
                    Router.build("/stream/storage").navigation();
                }
                return;
            }
            // Registers the installation or refreshes its token, then reports the result.
            default: {
                final InstallationManager manager = (InstallationManager)target;
                final boolean forceRefresh = this.enabled;
                final Object lockObject = InstallationManager.LOCK;
                manager.getClass();
                InstallationEntry entry;
                // The entry is read under both the shared lock and the file lock; the network
                // calls below run outside both.
                synchronized (InstallationManager.LOCK) {
                    final AppInstance app = manager.app;
                    app.ensureActive();
                    final k_2 fileLock = k_2.i(app.applicationContext);
                    try {
                        entry = manager.persistence.readEntry();
                    }
                    finally {
                        // The file lock is released even when the read throws, and only when one
                        // was obtained.
                        if (fileLock != null) {
                            fileLock.o();
                        }
                    }
                }
                Exception error;
                InstallationEntry updated;
                try {
                    // States 5 and 3 go to registration. Any other state is refreshed only when
                    // forced or due; otherwise the job returns without reporting anything.
                    if (entry.getState() != 5 && entry.getState() != 3) {
                        if (!forceRefresh && !manager.utils.shouldRefresh(entry)) {
                            return;
                        }
                        updated = manager.refreshToken(entry);
                    }
                    else {
                        updated = manager.register(entry);
                    }
                }
                catch (InstallationsException e) {
                    error = e;
                    manager.notifyError(error);
                    return;
                }
                // The new entry is saved before listeners see the old and new pair.
                manager.saveEntry(updated);
                manager.onEntryChanged(entry, updated);
                if (updated.getState() == 4) {
                    manager.updateId(updated.id);
                }
                // A state of 5 after the call is saved but still reported as an error.
                if (updated.getState() == 5) {
                    error = new InstallationsException();
                }
                else {
                    // A registration status of 1 or 2 turns the result into an IOException.
                    if (updated.registrationStatus != 2 && updated.registrationStatus != 1) {
                        b = false;
                    }
                    if (!b) {
                        manager.notifyResult(updated);
                        return;
                    }
                    error = new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.");
                }
                manager.notifyError(error);
                return;
            }
        }
    }
    
    public TaskRunner(final boolean enabled, final StreamPresenter target) {
        super();
        this.kind = 0;
        this.enabled = enabled;
        this.target = target;
    }
    
    public TaskRunner(final InstallationManager target, final boolean enabled) {
        super();
        this.kind = 1;
        this.target = target;
        this.enabled = enabled;
    }
}
