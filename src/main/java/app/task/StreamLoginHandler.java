package app.task;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.common.bean.StreamParamBean;
import com.cloud.common.bean.UserBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handles bridge action 1001. It saves the name and password from the parsed StreamParamBean
 * through UserBean.Companion.save. It then navigates through ARouter to /stream/stream, passing
 * the whole bean as the INFO_KEY parcelable.
 */
public final class StreamLoginHandler extends Lambda implements Function1 {

    public final WebBridge bridge;

    @Override
    public final Object invoke(Object value) {
        StreamParamBean info = (StreamParamBean) value;
        Intrinsics.checkNotNullParameter(info, "it");

        String name = info.getName();
        // A null name or password throws here, before anything is saved or opened.
        Intrinsics.checkNotNullExpressionValue(name, "StreamParamBean.name");
        String password = info.getPassword();
        Intrinsics.checkNotNullExpressionValue(password, "StreamParamBean.password");
        UserBean.Companion.save(name, password);

        ARouter.getInstance().build("/stream/stream").withParcelable("INFO_KEY", info).navigation();
        return Unit.INSTANCE;
    }

    public StreamLoginHandler(WebBridge bridge) {
        super(1);
        this.bridge = bridge;
    }

}
