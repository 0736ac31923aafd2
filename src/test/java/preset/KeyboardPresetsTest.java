/*
 * Checks KeyboardPresets' layout store against the database DAO, and checks the layout choice kept
 * by ConfigHolder. Counts are taken relative to what loadAll returns at the start, so entries
 * already present do not affect the results. names() flattens each entry to name=config for
 * counting.
 */
package preset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cloud.common.bean.KeyboardListBean;
import com.cloud.common.bean.gen.KeyboardListBeanDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import db.DbManager;
import keyboardlayout.ConfigHolder;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPresetsTest {

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (KeyboardListBean bean : KeyboardPresets.loadAll()) {
            names.add(bean.getName() + "=" + bean.getConfig());
        }
        return names;
    }

    @Test
    public void savedLayoutsComeBackFromTheDatabase() {
        int before = names().size();
        KeyboardListBean race = new KeyboardListBean("Race", "{\"keys\":[]}");
        // afterSave stores the bean and gives it an id.
        KeyboardPresets.afterSave(race);
        assertNotNull(race.getId());
        KeyboardPresets.afterSave(new KeyboardListBean("Office", "{}"));
        assertEquals(before + 2, names().size());

        // Saving an edited layout replaces the old entry of that name, as the editors do.
        KeyboardListBean edited = new KeyboardListBean("Race", "{\"title\":\"v2\"}");
        // beforeSave on the old entry and afterSave on the new one form the editing pair: the
        // count stays the same and the row named Race now holds the new config.
        KeyboardPresets.beforeSave(race);
        KeyboardPresets.afterSave(edited);
        assertEquals(before + 2, names().size());
        KeyboardListBean found = DbManager.getDaoSession().getKeyboardListBeanDao().queryBuilder()
                .where(KeyboardListBeanDao.Properties.Name.eq("Race")).build().unique();
        assertEquals("{\"title\":\"v2\"}", found.getConfig());

        // A layout sent by the stream host is stored the same way; deleting takes it out.
        KeyboardListBean auto = new KeyboardListBean("AutoVKB", "{}");
        // Two loads with the same name add only one entry, so the later load replaces the earlier
        // one.
        KeyboardPresets.load(auto);
        KeyboardPresets.load(new KeyboardListBean("AutoVKB", "{\"type\":1}"));
        assertEquals(before + 3, names().size());
        // Deleting the Race row found above lowers the count by one.
        KeyboardPresets.delete(found);
        assertEquals(before + 2, names().size());
    }

    @Test
    public void theSelectedLayoutIsRemembered() {
        // Nothing has been chosen in this test, so a new holder returns null.
        assertNull(new ConfigHolder().getSelected());
        KeyboardListBean chosen = new KeyboardListBean(7L, 0, "Shooter", "{\"type\":0}");
        ConfigHolder.INSTANCE.selected = chosen;
        // save persists the choice, so a new ConfigHolder can read the id, name and config back
        // rather than only the in-memory INSTANCE holding them.
        KeyboardListBean.save(chosen);
        // A fresh start reads the choice back from the prefs.
        KeyboardListBean remembered = new ConfigHolder().getSelected();
        assertEquals("Shooter", remembered.getName());
        assertEquals(Long.valueOf(7L), remembered.getId());
        assertEquals("{\"type\":0}", remembered.getConfig());
    }
}
