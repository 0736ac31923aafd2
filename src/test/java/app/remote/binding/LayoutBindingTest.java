package app.remote.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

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

    private static final int[] LAYOUTS = {
            R.layout.activity_web, R.layout.title_bar,
    };

    private final Context context = RuntimeEnvironment.getApplication();

    private ViewDataBinding inflate(int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
    }

    @Test
    public void everyLayoutBindsEveryView() throws IllegalAccessException {
        List<String> missing = new ArrayList<>();
        for (int layout : LAYOUTS) {
            String name = context.getResources().getResourceEntryName(layout);
            ViewDataBinding binding = inflate(layout);
            assertNotNull(name, binding);
            assertSame(name, binding, DataBindingUtil.getBinding(binding.getRoot()));
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    boolean bound = View.class.isAssignableFrom(field.getType())
                            || ViewDataBinding.class.isAssignableFrom(field.getType());
                    if (bound && Modifier.isPublic(mod) && Modifier.isFinal(mod) && !Modifier.isStatic(mod)
                            && field.get(binding) == null) {
                        missing.add(name + ": " + c.getSimpleName() + "." + field.getName());
                    }
                }
            }
        }
        assertEquals("views not bound", new ArrayList<String>(), missing);
    }
}
