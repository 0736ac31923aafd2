/*
 * Holds a dialog kind and its activity; when run, it builds and shows a BaseDialog, and does
 * nothing for any kind other than 2.
 */
package app.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.stream.StreamModel;
import app.ui.base.BaseDialog;
import cloud.quanerel.remote.R;

/** Dialogs the stream posts to the screen. Kind 2: the remote ended the session; either button leaves. */
public final class DialogRunnable implements Runnable {
    public final int kind;
    public final Activity activity;

    public DialogRunnable(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity gets no dialog; the activity must be a FragmentActivity or the cast
        // below throws.
        if (kind == 2 && !activity.isFinishing()) {
            BaseDialog dialog = new BaseDialog();
            dialog.message = activity.getString(R.string.stream_session_ended);
            dialog.callback = new StreamModel.StreamCallback.ActivityFinisher(activity);
            dialog.showIn((FragmentActivity) activity);
        }
    }
}
