package app.remote.ui;

import android.os.Bundle;
import android.view.View;

import app.remote.binding.RadioGroupBinding;
import app.ui.base.BindingFragment;

import cloud.quanerel.remote.R;
import app.remote.ui.SettingsCache.SettingsStore;

public final class DisplayQualityFragment extends BindingFragment<RadioGroupBinding> {
    public final QualityCheckListener checkListener;

    public SettingsStore.SettingsListener modeListener;

    public DisplayQualityFragment() {
        super();
        this.checkListener = new QualityCheckListener(this);
    }


    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The listener is attached first, so each setChecked below rewrites the same setting and
        // notifies modeListener if it is set.
        getBinding().setCheckedChangeListener(this.checkListener);
        RadioGroupBinding radioGroupBinding = getBinding();
        // Mode 0 means unset and leaves the layout defaults.
        if (SettingsStore.getSettings().getQualityMode() != 0) {
            switch (SettingsStore.getSettings().getQualityMode()) {
                // Radio order does not follow value order. 3001 is sixthRadio and 3004 is
                // thirdRadio; keep this in step with QualityCheckListener.
                case 3001:
                    radioGroupBinding.sixthRadio.setChecked(true);
                    break;
                case 3002:
                    radioGroupBinding.fourthRadio.setChecked(true);
                    break;
                case 3003:
                    radioGroupBinding.fifthRadio.setChecked(true);
                    break;
                case 3004:
                    radioGroupBinding.thirdRadio.setChecked(true);
                    break;
            }
        }
        if (SettingsStore.getSettings().getDisplayMode() != 0) {
            switch (SettingsStore.getSettings().getDisplayMode()) {
                case 4001:
                    radioGroupBinding.firstRadio.setChecked(true);
                    break;
                case 4002:
                    radioGroupBinding.secondRadio.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_frame;
    }

}
