/*
 * Saves the touchpad tips choice, then shows or hides the stream view's keyboard, or opens the
 * storage route when enabling finds no configuration selected. The constructor fixes kind at 0, so
 * run always takes the presenter branch.
 */
package app.streamscreen;

import android.util.Log;

import app.ui.base.BasePresenter;
import keyboardlayout.ConfigHolder;
import com.alibaba.android.arouter.launcher.ARouter;
import kotlin.jvm.internal.Intrinsics;
import app.remote.ui.SettingsCache;

/**
 * Runs the job chosen by kind: 0 for the stream presenter.
 */
public final class KeyboardToggleTask implements Runnable
{
    /**
     * Picks the branch in run; the only constructor sets it to 0, so objects built here never
     * reach the default branch.
     */
    public final int kind;
    public final Object target;
    public final boolean enabled;
    
    @Override
    public final void run()
    {
        final int kind = this.kind;
        switch (kind) {
            // Saves the touchpad tips setting and shows the tips, or opens storage when no key is set.
            case 0: {
                final BasePresenter streamPresenter = (StreamPresenter)target;
                Intrinsics.checkNotNullParameter(streamPresenter, "this$0");
                StringBuilder sb = new StringBuilder();
                sb = sb.append("isShow = ");
                final boolean enabled = this.enabled;
                sb = sb.append(enabled).append(", key is null = ");
                final ConfigHolder instance = ConfigHolder.INSTANCE;
                // Logs the requested state and whether a configuration is selected; getSelected is
                // read again below rather than reused.
                Log.d("dlc", sb.append(instance.getSelected() == null).toString());
                // Stored before the branch, so the setting is saved whether or not a selection
                // exists.
                SettingsCache.SettingsStore.getSettings().setIsTouchPadTips(enabled);
                if (instance.getSelected() != null) {
                    ((StreamView)streamPresenter.getView()).getKeyboardModel().setKeyboardVisible(enabled);
                }
                else if (enabled) {
                    ((StreamView)streamPresenter.getView()).getKeyboardModel();
                    // With nothing selected and enabled true, keyboard visibility stays as it is
                    // and the route opens instead; with enabled false nothing more happens.
                    ARouter.getInstance().build("/stream/storage").navigation();
                }
                return;
            }
            default:
                return;
        }
    }
    
    public KeyboardToggleTask(final boolean enabled, final StreamPresenter target) {
        super();
        this.kind = 0;
        this.enabled = enabled;
        this.target = target;
    }
}
