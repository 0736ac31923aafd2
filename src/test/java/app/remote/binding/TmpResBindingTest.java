package app.remote.binding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmpResBindingTest {
    @Test
    public void bindings() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        LayoutInflater inf = LayoutInflater.from(c);
        List<String> missing = new ArrayList<>();
        List<ViewDataBinding> all = new ArrayList<>();
        all.add(new CheckItemBindingImpl(inf.inflate(R.layout.dialog_preview_keyboard, null), null));
        all.add(new TitleLayoutBinding(inf.inflate(R.layout.activity_preview_keyboard, null), null));
        all.add(new KeyboardSettingsBinding(inf.inflate(R.layout.fragment_ctrl, null), null));
        all.add(new DeviceListBinding(inf.inflate(R.layout.dialog_storage, null), null));
        all.add(new RecyclerPageBinding(inf.inflate(R.layout.activity_storage, null), null));
        all.add(new MenuBinding(inf.inflate(R.layout.item_add_key_mouse, null), null));
        all.add(new RockerLayoutBindingImpl(inf.inflate(R.layout.item_add_key_rocker, null), null));
        all.add(new NameCheckItemBinding(inf.inflate(R.layout.item_storage_keyboard, null), null));
        all.add(new NameItemBinding(inf.inflate(R.layout.item_hot_key, null), null));
        all.add(new ResolutionBinding(inf.inflate(R.layout.fragment_frame, null), null));
        all.add(new RecyclerOnlyBinding(inf.inflate(R.layout.fragment_hot_key, null), null));
        all.add(new SettingsPanelBindingImpl(inf.inflate(R.layout.item_stream_float_ball, null), null));
        all.add(new databinding.TitleBarBindingImpl(inf.inflate(R.layout.title_bar, null), null));
        for (ViewDataBinding b : all) {
            b.executePendingBindings();
            for (Class<?> k = b.getClass(); k != ViewDataBinding.class; k = k.getSuperclass())
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (View.class.isAssignableFrom(f.getType()) && Modifier.isPublic(m) && !Modifier.isStatic(m) && f.get(b) == null)
                        missing.add(b.getClass().getSimpleName() + "." + f.getName());
                }
        }
        assertEquals(new ArrayList<String>(), missing);
    }
}
