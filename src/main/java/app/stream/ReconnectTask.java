/*
 * Runnable bound to a StreamModel whose kind picks one connection step: 0 reconnects, 1 marks the
 * stream connected and restores the loading views after reconnect attempts, 2 starts the stream, 3
 * reports the device offline and closes the session, and any other kind reports an authorization
 * error and closes it. Cases 3 and onward share a pattern: post a 2002 request with an error code
 * and message to the web view, show the same message as a toast, then finish the presenter.
 */
package app.stream;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import app.appctx.AppContext;
import app.appctx.ToastUtils;
import app.streamscreen.StreamPresenter;
import app.remote.binding.StreamActivityBinding;
import app.task.WebBridge;
import cloud.quanerel.remote.R;
import com.cloud.common.bean.h5.H5CommonBean;
import com.cloud.common.bean.h5.H5Request;
import stream.app.StreamManager;

import java.nio.charset.Charset;

import org.json.JSONObject;

public final class ReconnectTask implements Runnable {
    public final int kind;
    public final StreamModel owner;

    public ReconnectTask(StreamModel model, int kind) {
        this.kind = kind;
        this.owner = model;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                owner.reconnect();
                break;
            }
            case 1: {
                owner.connected = true;
                // Runs only after reconnect attempts: it cancels the pending reconnect task so no
                // further retry fires, resets the counter, and restores the progress views to
                // their normal loading look.
                if (owner.reconnectCount != 0) {
                    int count = owner.reconnectCount;
                    String msg = "reconnected after attempt " + count;
                    Log.d("dlcstream", msg);
                    owner.handler.removeCallbacks(owner.reconnectTask);
                    owner.reconnectCount = 0;
                    StreamActivityBinding binding = owner.binding;
                    binding.progressBar.setBackground(null);
                    binding.progressBar.setPadding(0, 0, 0, 0);
                    TextView progressText = binding.progressText;
                    progressText.setTextSize(12.0f);
                    progressText.setText(R.string.stream_loading);
                }
                break;
            }
            case 2: {
                // The start stage is set to the ready stage before the stream manager is asked to
                // start.
                owner.startStage = owner.readyStage;
                Log.d("dlc", "start stream call after connect");
                StreamManager.getInstance().startStream();
                break;
            }
            case 3: {
                Integer deviceOfflineCode = 1008;
                Context ctx = AppContext.context;
                int msgRes = R.string.toast_device_offline_1008;
                String msg = ctx.getString(msgRes);

                // The web view receives the offline code 1008 with the localized message before
                // the toast and the finish.
                WebBridge.WebViewPoster.post(new H5Request<>(2002, new H5CommonBean(deviceOfflineCode, msg)));

                ToastUtils.show(msg);

                owner.streamSession.finish();
                break;
            }
            default: {
                StreamPresenter session = owner.streamSession;
                String password = session.getStreamParam().getPassword();
                int walletRole = 0;
                try {
                    // The password is read as Base64 text holding JSON; a null password is decoded
                    // as an empty string, and flag 0 is Base64.DEFAULT.
                    byte[] decoded = Base64.decode(password == null ? "" : password, 0);
                    Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                    String jsonStr = new String(decoded, charset);
                    JSONObject json = new JSONObject(jsonStr);
                    // A missing wallet_role key also yields 0.
                    walletRole = json.optInt("wallet_role", 0);
                } catch (Exception e) {
                    // an unreadable password leaves the role at 0
                }

                boolean isOwnerWallet = (walletRole == 1);
                // Only role 1 selects the owner-wallet mismatch message; any other value,
                // including the fallback 0, selects the generic 2001 message.
                int resId = isOwnerWallet ? R.string.toast_auth_owner_wallet_mismatch : R.string.toast_auth_code_error_2001;
                Context ctx = AppContext.context;
                String content = ctx.getString(resId);
                Integer authError = 2001;
                // The request carries code 2001 with the chosen message, mirroring the offline
                // case above.
                WebBridge.WebViewPoster.post(new H5Request<>(2002, new H5CommonBean(authError, content)));
                ToastUtils.show(content);
                session.finish();
            }
        }
    }
}
