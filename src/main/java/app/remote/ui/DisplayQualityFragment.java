/*
 * Settings panel fragment with radio buttons for stream quality and display mode. When the view is
 * created, it binds QualityCheckListener to the layout. It then checks the radios that match the
 * stored quality (3001 to 3004) and display mode (4001 or 4002). The listener writes later user
 * choices back and reports them to modeListener.
 */
package app.remote.ui;

import android.os.Bundle;
import android.view.View;

import app.remote.binding.RadioGroupBinding;
import app.ui.base.BindingFragment;

import cloud.quanerel.remote.R;
import app.remote.ui.SettingsCache.SettingsStore;

public final class DisplayQualityFragment extends BindingFragment<RadioGroupBinding> {
    public final QualityCheckListener checkListener;

    /**
     * Set from outside; QualityCheckListener, when this is non-null, passes display modes to
     * onValue and quality modes to onSelect.
     */
    public SettingsStore.SettingsListener modeListener;

    public DisplayQualityFragment() {
        super();
        this.checkListener = new QualityCheckListener(this);
    }


    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        getBinding().setCheckedChangeListener(this.checkListener);
        RadioGroupBinding radioGroupBinding = getBinding();
        // Zero means no stored quality; the radios stay as the layout defines them.
        if (SettingsStore.getSettings().getQualityMode() != 0) {
            switch (SettingsStore.getSettings().getQualityMode()) {
                // Radio order does not follow value order. 3001 is qualityAuto and 3004 is
                // quality10; keep this in step with QualityCheckListener.
                case 3001:
                    radioGroupBinding.qualityAuto.setChecked(true);
                    break;
                case 3002:
                    radioGroupBinding.quality2.setChecked(true);
                    break;
                case 3003:
                    radioGroupBinding.quality5.setChecked(true);
                    break;
                case 3004:
                    radioGroupBinding.quality10.setChecked(true);
                    break;
            }
        }
        // Zero means unset; 4001 checks the fill radio and 4002 the real-size radio, other values
        // check nothing.
        if (SettingsStore.getSettings().getDisplayMode() != 0) {
            switch (SettingsStore.getSettings().getDisplayMode()) {
                case 4001:
                    radioGroupBinding.displayFill.setChecked(true);
                    break;
                case 4002:
                    radioGroupBinding.displayReal.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_frame;
    }

}
