/*
 * Handles bridge action 3003. It stores the parsed StreamParamData in the static
 * WebBridge.streamParam, replacing the previous value. It then logs the button setting, or that
 * the page sent no button. WebBridge runs it on the WebView's thread.
 */
package app.task;

import com.cloud.common.bean.h5.Button;
import com.cloud.common.bean.h5.StreamParamData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StreamDataHandler extends Lambda implements Function1 {

    public static final StreamDataHandler INSTANCE = new StreamDataHandler();

    @Override
    public final Object invoke(Object value) {
        String message;
        StreamParamData info = (StreamParamData) value;
        Intrinsics.checkNotNullParameter(info, "it");
        WebBridge.streamParam = info;
        Button button = info.getButton();
        if (button != null) {
            int setting = button.getSetting();
            message = "button.setting: " + setting;
        } else {
            message = "button is null";
        }

        android.util.Log.d("dlcweb", message);
        return Unit.INSTANCE;
    }


    public StreamDataHandler() {
        super(1);
    }

}
