/*
 * Reports a stream status event to the web view as a 2000 request carrying the event code and a
 * text status. When the result is a failure, it either continues an ongoing reconnect cycle or,
 * for the first failure on a live connection, starts one.
 */
package app.stream;

import app.task.WebBridge;
import com.cloud.common.bean.h5.H5CommonBean;
import com.cloud.common.bean.h5.H5Request;

public final class StreamStatusTask implements Runnable {
    public final int code;
    public final StreamModel.StreamCallback listener;
    public final int result;
    public final StreamModel model;

    public StreamStatusTask(int code, StreamModel.StreamCallback listener, int result, StreamModel model) {
        super();
        this.code = code;
        this.listener = listener;
        this.result = result;
        this.model = model;
    }

    @Override
    public final void run() {
        Integer eventCode = Integer.valueOf(code);
        String status;

        // Result 0 maps to "failed", 1 to "success", and any other value to "unknown".
        switch (result) {
            case 0:
                status = "failed";
                break;
            case 1:
                status = "success";
                break;
            default:
                status = "unknown";
        }

        WebBridge.WebViewPoster.post(new H5Request<>(2000, new H5CommonBean(eventCode, status)));
        if (result == 0) {
            // A positive counter means a reconnect cycle is already running, so the model
            // schedules the next attempt.
            if (model.reconnectCount > 0) {
                model.scheduleReconnect();
            } else if (!model.closed && model.reconnectCount <= 0 && model.connected) {
                // The first failure on an open, connected stream starts the cycle: the counter
                // becomes 1, the reconnecting UI shows, and a ConfigTask of kind 1 calls reconnect
                // after the first retry delay.
                model.reconnectCount = 1;
                model.showReconnecting();
                model.handler.postDelayed(new ConfigTask(model, 1), model.retryDelays[0]);
            }
        }
    }
}
