package dialog;

import android.widget.SeekBar;
import android.widget.TextView;

import android.view.View;

import app.ui.base.BaseDialog;

import cloud.quanerel.remote.R;

import com.cloud.stream.bean.KeyBean;

/**
 * Edits one placed key: its text and its size step (2 to 10, as KeyEditable.setSizeAndText takes
 * it). Confirm hands both to the Callback.
 */
public class KeyEditDialog extends BaseDialog {
    public static final int MIN_SIZE = 2;
    public KeyBean bean;

    public KeyEditDialog() {
        layoutRes = R.layout.dialog_key_edit;
    }

    @Override
    public void setupContent() {
        ((TextView) findView(R.id.dialog_content)).setText(bean.getTitle());
        ((SeekBar) findView(R.id.key_size)).setProgress(Math.max(bean.getSize(), MIN_SIZE) - MIN_SIZE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_confirm && callback instanceof Callback) {
            String text = ((TextView) findView(R.id.dialog_content)).getText().toString();
            int size = ((SeekBar) findView(R.id.key_size)).getProgress() + MIN_SIZE;
            bean.setSize(size);
            bean.setTitle(text);
            dismiss();
            ((Callback) callback).onKeyAdded(size, text);
            return;
        }
        super.onClick(view);
    }

    public abstract static class Callback extends DialogCallback {
        public abstract void onKeyAdded(int size, String text);
    }
}
