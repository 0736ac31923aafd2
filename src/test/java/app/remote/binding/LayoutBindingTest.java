/*
 * Checks that the generated data-binding classes for a fixed set of layouts inflate and expose
 * their views. For each layout it inflates through DataBindingUtil, checks that the root maps back
 * to the same binding, then walks the binding's class chain up to ViewDataBinding and records
 * every public final instance field of a View or binding type that is still null. All misses are
 * reported together in one assertion. Two further tests check that a bound click listener reaches
 * the tagged views, and that a mapper refuses a root inflated from a different layout.
 */
package app.remote.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cloud.quanerel.remote.BR;
import cloud.quanerel.remote.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every bound layout inflates through the app's mappers into its binding, and each view and
 * included binding that the binding exposes is found.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /**
     * Only layouts listed here are inflated by the first test; a layout left out is not checked.
     */
    private static final int[] LAYOUTS = {
            R.layout.activity_edit_keyboard, R.layout.activity_preview_keyboard, R.layout.activity_storage,
            R.layout.activity_stream, R.layout.dialog_edit_keyboard, R.layout.dialog_preview_keyboard,
            R.layout.dialog_storage, R.layout.fragment_ctrl, R.layout.fragment_frame, R.layout.fragment_hot_key,
            R.layout.item_add_key_mouse, R.layout.item_add_key_rocker, R.layout.item_direction,
            R.layout.item_hot_key, R.layout.item_storage_keyboard, R.layout.item_stream_float_ball,
            R.layout.activity_web, R.layout.title_bar,
    };

    private final Context context = RuntimeEnvironment.getApplication();

    private ViewDataBinding inflate(int layout) {
        // A null parent with attachToParent false inflates the root on its own, without layout
        // params from a parent.
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
    }

    @Test
    public void everyLayoutBindsEveryView() throws IllegalAccessException {
        List<String> missing = new ArrayList<>();
        for (int layout : LAYOUTS) {
            // The resource entry name is used as the assertion message, so a failure names its
            // layout.
            String name = context.getResources().getResourceEntryName(layout);
            ViewDataBinding binding = inflate(layout);
            assertNotNull(name, binding);
            // getBinding on the root must return the very object inflate produced, not just some
            // binding.
            assertSame(name, binding, DataBindingUtil.getBinding(binding.getRoot()));
            // Walks from the concrete generated class up through any intermediate generated
            // classes, stopping before ViewDataBinding so that class's own fields are skipped.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    boolean bound = View.class.isAssignableFrom(field.getType())
                            || ViewDataBinding.class.isAssignableFrom(field.getType());
                    // Only public final non-static fields count as exposed views or included
                    // bindings; a null one means the view was not found while binding.
                    if (bound && Modifier.isPublic(mod) && Modifier.isFinal(mod) && !Modifier.isStatic(mod)
                            && field.get(binding) == null) {
                        // Misses are collected rather than failing at once, so one run lists every
                        // unbound view across all layouts.
                        missing.add(name + ": " + c.getSimpleName() + "." + field.getName());
                    }
                }
            }
        }
        // Comparing against an empty list prints the whole list of misses when it fails.
        assertEquals("views not bound", new ArrayList<String>(), missing);
    }

    @Test
    public void clickListenerReachesTaggedViewsAfterRebind() {
        ViewDataBinding binding = inflate(R.layout.item_storage_keyboard);
        List<Integer> clicked = new ArrayList<>();
        // setVariable returns true only when the layout declares the variable; the listener
        // records each clicked view's id in click order.
        assertTrue(binding.setVariable(BR.clickListener, (View.OnClickListener) v -> clicked.add(v.getId())));
        // Applies the variable now instead of on the next frame, so the views carry the listener
        // before the clicks below.
        binding.executePendingBindings();
        binding.getRoot().findViewById(R.id.use).performClick();
        binding.getRoot().findViewById(R.id.delete).performClick();
        // Both tagged views reach the one listener, in the order they were clicked.
        assertEquals(List.of(R.id.use, R.id.delete), clicked);
    }

    @Test
    public void rootTaggedForAnotherLayoutIsRejected() {
        // Inflated without data binding from item_hot_key, not from the layout id passed to the
        // mapper below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_key, null, false);
        try {
            new com.cloud.stream.DataBinderMapperImpl().getDataBinder(null, view, R.layout.item_direction);
            fail("a root tagged for another layout must not bind");
        } catch (IllegalArgumentException expected) {
            // The refusal message must name the layout the mapper was asked for.
            assertTrue(expected.getMessage(), expected.getMessage().contains("item_direction"));
        }
    }
}
