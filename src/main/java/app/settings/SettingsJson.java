package app.settings;

import com.cloud.common.bean.SettingsBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import app.remote.ui.SettingsCache;

/**
 * The stream settings (SettingsCache's SettingsBean) as JSON for the page: 5001 exports them,
 * 5002 imports them.
 */
public final class SettingsJson {
    private static final Gson gson = new Gson();

    /** Every setting of the stored bean, without its row id. */
    public static String export() {
        JsonObject object = gson.toJsonTree(SettingsCache.SettingsStore.getSettings()).getAsJsonObject();
        object.remove("id");
        return object.toString();
    }

    /**
     * Sets the keys the JSON object names over the current settings and saves them; the row id is
     * kept and unknown keys are ignored; the vibration in use follows the import. Text that is not a JSON object throws.
     */
    public static void apply(String json) {
        JsonObject merged = gson.toJsonTree(SettingsCache.SettingsStore.getSettings()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            if (!"id".equals(entry.getKey())) {
                merged.add(entry.getKey(), entry.getValue());
            }
        }
        SettingsCache.settings = gson.fromJson(merged, SettingsBean.class);
        SettingsCache.shockEnabled = SettingsCache.settings.getIsShock();
        SettingsCache.SettingsStore.saveSettings();
    }
}
