/*
 * Its view inflates activity_preview_keyboard with data binding and makes the presenter the click
 * listener. It then reads the layout bean from the hosting activity and, when the bean carries a
 * config, sets the title and lays out the keys in itemLayout.
 */
package preview;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.remote.binding.PreviewKeyboardBinding;
import app.ui.base.BasePresenter;
import app.ui.base.BaseView;

import cloud.quanerel.remote.R;

import com.cloud.common.bean.KeyboardListBean;
import com.cloud.stream.bean.KeyboardBean;
import com.cloud.stream.ui.preview.PreviewActivity;

import keyboardlayout.KeyboardLayoutBuilder;

/**
 * Shows the layout given to PreviewActivity in INFO_KEY: its name and its keys where they stand.
 */
public final class PreviewPresenter extends BasePresenter {

    @Override
    public final BaseView createView() {
        return new PreviewView();
    }

    public static final class PreviewView extends BaseView {
        public PreviewKeyboardBinding binding;

        @Override
        public final void attach(FragmentActivity activity) {
            binding = DataBindingUtil.setContentView(activity, R.layout.activity_preview_keyboard);
            binding.setClickListener(getPresenter());
            // The cast needs the presenter to be attached to a PreviewActivity; any other activity
            // throws ClassCastException.
            KeyboardListBean info = ((PreviewActivity) activity).info;
            // Without a bean or its config, the title stays unset and no keys are drawn.
            if (info != null && info.getConfig() != null) {
                binding.titleText.setText(info.getName());
                KeyboardLayoutBuilder.renderKeys(binding.itemLayout, KeyboardBean.get(info));
            }
        }
    }
}
