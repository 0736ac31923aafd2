/*
 * Saves the gamepad preset as Pad and passes the stored bean to PreviewActivity under INFO_KEY. It
 * then reads the presenter's view binding: the title shows the layout's name, and itemLayout holds
 * one child per control, sixteen for this preset.
 */
package preview;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cloud.common.bean.KeyboardListBean;
import com.cloud.stream.ui.preview.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import preset.KeyboardPresets;

/**
 * J22: /stream/preview shows the layout it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewPresenterTest {

    @Test
    public void previewShowsTheLayoutsKeys() {
        KeyboardPresets.afterSave(new KeyboardListBean("Pad", KeyboardPresets.gamepad));
        // Index 1 is taken to be the Pad just saved; the title check confirms it.
        KeyboardListBean pad = KeyboardPresets.loadAll().get(1);
        Intent intent = new Intent().putExtra("INFO_KEY", pad);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        PreviewPresenter.PreviewView view = (PreviewPresenter.PreviewView) activity.presenter.view;
        assertEquals("Pad", ((TextView) view.binding.titleText).getText().toString());
        assertEquals(16, view.binding.itemLayout.getChildCount());
    }
}
