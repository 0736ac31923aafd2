package login;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.common.bean.UserBean;

import app.ui.base.BasePresenter;
import app.ui.base.BaseView;
import cloud.quanerel.remote.R;

/**
 * The login screen. Signing in happens on the web page (bridge 1001 saves the login), so this
 * drops the saved login and opens the web UI at the start page in its place.
 */
public final class LoginPresenter extends BasePresenter {
    @Override
    public BaseView createView() {
        return new BaseView() {
            @Override
            public void attach(FragmentActivity activity) {
                UserBean.clear();
                ARouter.getInstance().build("/common/web")
                        .withString("INFO_KEY", activity.getString(R.string.start_url)).navigation(activity);
                activity.finish();
            }
        };
    }
}
