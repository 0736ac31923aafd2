/*
 * Drives keyboard layouts through two editors, the EditKeyboardDialog opened from
 * StorageDialogFragment and the EditKeyboardActivity screen. It then checks what KeyboardPresets
 * has stored, and round-trips one layout through KeyboardLayoutBuilder's render and export. Saving
 * in either editor opens a NameInputDialog; enterName fills in and confirms it, and stored() reads
 * the result back by name. Each test starts from an empty preset store and idles the main looper
 * after clicks so that fragment transactions and posted work finish.
 */
package app.keyboard.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.appctx.AppContext;
import app.appctx.SpHelper;
import app.dialog.NameInputDialog;
import app.keyboard.storage.StorageDialogFragment;

import cloud.quanerel.remote.R;

import com.cloud.common.bean.KeyboardListBean;
import com.cloud.stream.bean.KeyBean;
import com.cloud.stream.bean.KeyboardBean;
import com.cloud.stream.ui.edit.EditKeyboardActivity;
import com.cloud.stream.ui.keyboard.view.EditKeyboardConfigLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import keyboardlayout.ConfigHolder;
import keyboardlayout.KeyboardLayoutBuilder;
import preset.KeyboardPresets;

/**
 * J21: editing a layout, in the dialog editor (from the saved-layouts list) and on /stream/edit,
 * and its JSON export.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardEditTest {

    /**
     * Deletes every saved layout so the counts and one-per-name checks below see only this test's
     * layouts.
     */
    @Before
    public void clearLayouts() {
        for (KeyboardListBean old : KeyboardPresets.loadAll()) {
            KeyboardPresets.delete(old);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the name dialog by its tag, types the name, confirms and idles; fails if the dialog is
     * not showing.
     */
    private static void enterName(FragmentManager fm, String name) {
        NameInputDialog dialog = (NameInputDialog) fm.findFragmentByTag("NameInputDialog");
        assertNotNull(dialog);
        ((EditText) dialog.contentView.findViewById(R.id.dialog_content)).setText(name);
        dialog.contentView.findViewById(R.id.dialog_confirm).performClick();
        idle();
    }

    /**
     * Returns the one stored layout with this name, failing if there is none or more than one; a
     * second match would mean a save added a layout instead of replacing it.
     */
    private static KeyboardListBean stored(String name) {
        KeyboardListBean found = null;
        for (KeyboardListBean bean : KeyboardPresets.loadAll()) {
            if (name.equals(bean.getName())) {
                assertTrue("one layout per name", found == null);
                found = bean;
            }
        }
        assertNotNull(found);
        return found;
    }

    @Test
    public void dialogEditorSavesANewLayout() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StorageDialogFragment list = new StorageDialogFragment();
        list.show(host.getSupportFragmentManager());
        idle();
        // The list's add button opens the dialog editor under the tag EditKeyboardDialog.
        list.binding.getRoot().findViewById(R.id.addKey).performClick();
        idle();
        EditKeyboardDialog editor = (EditKeyboardDialog) host.getSupportFragmentManager().findFragmentByTag("EditKeyboardDialog");
        View root = editor.binding.getRoot();
        // Free resize on, then off again: the two modes exclude each other and moving is kept.
        root.findViewById(R.id.editResize).performClick();
        root.findViewById(R.id.addKey).performClick();
        assertFalse(((RadioButton) root.findViewById(R.id.editResize)).isChecked());
        assertFalse(editor.touchListener.useCustomMove);
        // Read with a default of false, so true here means the editor wrote the preference.
        assertTrue(SpHelper.INSTANCE.getPreferences().getBoolean("is_move_key", false));

        // One key, then the combo q+w, then the left mouse button.
        editor.binding.keyboard.findViewById(45).performClick();
        // addHotKey, then 45 and 51, then addHotKeySave form a single combo key, so the layout
        // ends up with three configs rather than four.
        root.findViewById(R.id.addHotKey).performClick();
        editor.binding.keyboard.findViewById(45).performClick();
        editor.binding.keyboard.findViewById(51).performClick();
        root.findViewById(R.id.addHotKeySave).performClick();
        root.findViewById(R.id.mouse_left).performClick();
        idle();
        assertEquals(3, editor.binding.configLayout.getChildCount());

        root.findViewById(R.id.save).performClick();
        idle();
        enterName(host.getSupportFragmentManager(), "Mine");

        KeyboardListBean saved = stored("Mine");
        List<KeyBean> keys = KeyboardBean.get(saved).getKeys();
        assertEquals(3, keys.size());
        // Keys are saved in the order they were added: the combo keeps its ids comma-joined in
        // click order, and the mouse button has type 1.
        assertEquals("45,51", keys.get(1).getHotKey());
        assertEquals(1, keys.get(2).getType());
        // The saved layout is the one in use, and the list was reloaded after the save.
        assertEquals("Mine", ConfigHolder.INSTANCE.getSelected().getName());
        assertEquals(2, list.adapter.getItemCount());
    }

    @Test
    public void editScreenReplacesTheLayoutOfTheSameName() {
        // One key with id 29, placed by screen fractions; storing it through afterSave first means
        // the edit screen's save has to replace it.
        String config = "{\"title\":\"Racing\",\"keys\":[{\"id\":29,\"title\":\"A\",\"x\":0.5,\"y\":0.5,\"w\":0.1,\"h\":0.1}]}";
        KeyboardListBean racing = new KeyboardListBean("Racing", config);
        KeyboardPresets.afterSave(racing);
        Intent intent = new Intent().putExtra("INFO_KEY", racing);
        EditKeyboardActivity activity = Robolectric.buildActivity(EditKeyboardActivity.class, intent).setup().get();
        // The activity's presenter is the edit fragment, whose config layout starts with the
        // single key from the intent.
        KeyboardEditPresenter fragment = (KeyboardEditPresenter) activity.presenter;
        assertEquals(1, fragment.editView.binding.configLayout.getChildCount());

        activity.findViewById(45).performClick();
        idle();
        assertEquals(2, fragment.editView.binding.configLayout.getChildCount());
        activity.findViewById(R.id.save).performClick();
        idle();
        enterName(activity.getSupportFragmentManager(), "Racing");

        // stored() would fail on two Racing entries, so the old layout was replaced by the two-key
        // one; the screen also finishes after saving.
        assertEquals(2, KeyboardBean.get(stored("Racing")).getKeys().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exportGivesScreenFractionsAndRenderReadsThemBack() {
        String json = "{\"title\":\"T\",\"keys\":[{\"id\":29,\"title\":\"A\",\"x\":0.25,\"y\":0.5,\"w\":0.1,\"h\":0.05}]}";
        EditKeyboardConfigLayout layout = new EditKeyboardConfigLayout(RuntimeEnvironment.getApplication(), null);
        // Renders one key whose x, y, w and h are screen fractions, then measures and lays out the
        // view at full screen size so the fractions become pixels.
        KeyboardLayoutBuilder.renderKeys(layout, KeyboardBean.get(new KeyboardListBean("T", json)));
        int width = AppContext.DisplayHelper.getScreenWidth(layout.getContext());
        int height = AppContext.DisplayHelper.getScreenHeight(layout.getContext());
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, width, height);
        View key = layout.getChildAt(0);
        // A fraction becomes that share of the screen, for example x 0.25 on a 1080 px wide screen
        // gives a 270 px translation, within 1 px.
        assertEquals(width * 0.25f, key.getTranslationX(), 1f);
        assertEquals(height * 0.5f, key.getTranslationY(), 1f);
        assertEquals(width * 0.1f, key.getWidth(), 1f);

        KeyBean saved = KeyboardBean.get(new KeyboardListBean("T",
                KeyboardLayoutBuilder.exportKeyboard(layout, "T"))).getKeys().get(0);
        assertEquals(0.25f, saved.getX(), 0.001f);
        assertEquals(0.5f, saved.getY(), 0.001f);
        assertEquals(0.1f, saved.getW(), 0.001f);
        assertEquals(0.05f, saved.getH(), 0.001f);
        assertEquals("A", saved.getTitle());
    }
}
