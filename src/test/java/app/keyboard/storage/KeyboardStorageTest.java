/*
 * Tests listing, using and deleting saved keyboard layouts, both from the storage activity and
 * from the storage dialog fragment. Before each test every stored preset is deleted, two are saved
 * and the in-use selection is cleared, so each test starts from the same two layouts. The test
 * object subscribes itself to the default EventBus only around the click that should post, and
 * collects each posted KeyboardListBean for the assertions. The main looper is drained after each
 * click so that posted adapter updates, fragment transactions and event deliveries finish before
 * anything is checked.
 */
package app.keyboard.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseDialog;

import cloud.quanerel.remote.R;

import com.cloud.common.bean.KeyboardListBean;
import com.cloud.stream.ui.storage.StorageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import keyboardlayout.ConfigHolder;
import preset.KeyboardPresets;

/**
 * J20: the saved layouts, as the /stream/storage screen and as the control panel's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardStorageTest {
    /**
     * Filled by onKeyboard while this test is registered; the assertions read index 0 as the first
     * event posted by the click.
     */
    private final List<KeyboardListBean> posted = new ArrayList<>();

    /**
     * EventBus calls this for each posted KeyboardListBean, but only while this object is
     * registered on the default bus.
     */
    @Subscribe
    public void onKeyboard(KeyboardListBean bean) {
        posted.add(bean);
    }

    @Before
    public void saveLayouts() {
        // Clears whatever earlier tests saved, so the row and preset counts asserted below are
        // fixed.
        for (KeyboardListBean old : KeyboardPresets.loadAll()) {
            KeyboardPresets.delete(old);
        }
        // After these two saves loadAll also returns the built-in layout, so it holds three
        // entries, the built-in one first.
        KeyboardPresets.afterSave(new KeyboardListBean("Racing", "{\"title\":\"Racing\",\"keys\":[]}"));
        KeyboardPresets.afterSave(new KeyboardListBean("Shooter", "{\"title\":\"Shooter\",\"keys\":[]}"));
        // A selection left by another test would check a row or satisfy the selection assertions,
        // so it is cleared here.
        ConfigHolder.INSTANCE.selected = null;
    }

    /**
     * Only children currently attached to the RecyclerView are searched, matched on the text of
     * each row's name view; an AssertionError makes a missing row fail the test with its name.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Runs every task queued on the main looper, so work posted by clicks and adapter updates
     * completes before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storageScreenUsesALayout() {
        // setup() drives the activity through create, start and resume.
        ActivityController<StorageActivity> controller = Robolectric.buildActivity(StorageActivity.class).setup();
        // Paused and back again: the list is read again from storage.
        controller.pause().resume();
        StorageActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        idle();
        // The built-in gamepad layout, then the two saved ones.
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, "Gamepad");

        // Registering only now keeps anything posted during setup out of the posted list.
        EventBus.getDefault().register(this);
        try {
            row(list, "Shooter").findViewById(R.id.use).performClick();
            idle();
        } finally {
            // Unregistering in finally keeps a failed click from leaving this object on the shared
            // default bus for later tests.
            EventBus.getDefault().unregister(this);
        }
        // Used: applied to the stream (the event), remembered, and the list closes.
        assertEquals("Shooter", posted.get(0).getName());
        assertEquals("Shooter", ConfigHolder.INSTANCE.getSelected().getName());
        // The remembered layout read back through KeyboardListBean.get must name the same layout
        // as the posted event.
        assertEquals("Shooter", KeyboardListBean.get().getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingTheLayoutInUseClearsTheSelection() {
        // A bare FragmentActivity hosts the dialog, so this test does not depend on the storage
        // screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StorageDialogFragment dialog = new StorageDialogFragment();
        dialog.show(host.getSupportFragmentManager());
        idle();
        // The dialog's binding and adapter exist only once show and idle have created its view.
        RecyclerView list = dialog.binding.recyclerView;
        // The layout in use was read back from the prefs, so it is another object than the row's.
        ConfigHolder.INSTANCE.selected = new KeyboardListBean("Racing", "{}");
        // Setting the items again makes the adapter rebind every row, so the checkboxes reflect
        // the selection set just above.
        dialog.adapter.setItems(KeyboardPresets.loadAll());
        idle();
        assertTrue(((android.widget.CheckBox) row(list, "Racing").findViewById(R.id.use)).isChecked());

        row(list, "Racing").findViewById(R.id.delete).performClick();
        idle();
        // Delete asks first.
        assertEquals(3, KeyboardPresets.loadAll().size());
        // The confirmation is added to the dialog's child fragment manager under the tag
        // "BaseDialog".
        BaseDialog confirm = (BaseDialog) dialog.getChildFragmentManager().findFragmentByTag("BaseDialog");
        EventBus.getDefault().register(this);
        try {
            // The confirm click is what posts the event, so registration wraps only it.
            confirm.contentView.findViewById(R.id.dialog_confirm).performClick();
            idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, KeyboardPresets.loadAll().size());
        // With Racing removed, the built-in layout stays at index 0 and Shooter moves up to index
        // 1.
        assertEquals("Shooter", KeyboardPresets.loadAll().get(1).getName());
        assertEquals(2, list.getAdapter().getItemCount());
        // The selection is cleared even though it was a different object from the deleted row's,
        // matched by name.
        assertNull(ConfigHolder.INSTANCE.getSelected());
        // The stream is told to drop the layout.
        assertNull(posted.get(0).getConfig());
    }
}
