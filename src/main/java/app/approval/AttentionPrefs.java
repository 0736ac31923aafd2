package app.approval;

import android.content.Context;
import android.content.SharedPreferences;

import app.push.LiveNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Live-status store ("dl_attn_live"): the latest counts per PC from its verified pushes, the
 * page's on/off switch (bridge 5012) and the watermarks left by swiping the live notification away.
 */
public final class AttentionPrefs {

    public static final AttentionPrefs instance = new AttentionPrefs();

    /** Called with the application context after the stored state changed. */
    public static Function1<Context, Unit> changeListener = ctx -> {
        LiveNotifier.INSTANCE.showLiveNotification(ctx);
        return Unit.INSTANCE;
    };

    private static final String PREFS = "dl_attn_live";

    /** Snapshots older than this no longer count as live. */
    public static final long RECENT_MS = 2 * 60 * 60 * 1000L;

    public static final class Counts {
        public final int working;
        public final int needs;
        public final int done;
        public Counts(int working, int needs, int done) {
            this.working = working; this.needs = needs; this.done = done;
        }
    }

    public static final class Snapshot {
        public final String device;
        public final Counts counts;
        public final long ts;
        public Snapshot(String device, Counts counts, long ts) {
            this.device = device; this.counts = counts; this.ts = ts;
        }
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores the counts of one verified payload for its device. Returns the new snapshot when
     * the feature is on and the counts differ from the stored ones, else null.
     */
    public Snapshot saveSnapshot(Context ctx, String device, String kid, AttnCodec.OpenedPayload payload) {
        int working = 0, needs = 0, done = 0;
        for (AttnCodec.AttnItem it : payload.items) {
            if ("waiting".equals(it.state)) needs++;
            else if ("done".equals(it.state) || "error".equals(it.state)) done++;
            else if ("working".equals(it.state)) working++;
        }
        Snapshot old = read(device, prefs(ctx).getString("snap:" + device, null));
        Snapshot snap = new Snapshot(device, new Counts(working, needs, done), payload.ts);
        try {
            prefs(ctx).edit().putString("snap:" + device, new JSONObject().put("kid", kid).put("ts", payload.ts)
                    .put("w", working).put("n", needs).put("d", done).toString()).apply();
        } catch (org.json.JSONException e) {
            return null;
        }
        boolean same = old != null && old.counts.working == working && old.counts.needs == needs && old.counts.done == done;
        return isEnabled(ctx) && !same ? snap : null;
    }

    private static Snapshot read(String device, String json) {
        if (json == null) return null;
        try {
            JSONObject o = new JSONObject(json);
            return new Snapshot(device, new Counts(o.optInt("w"), o.optInt("n"), o.optInt("d")), o.optLong("ts"));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** Drops the snapshots and watermarks of devices whose keys are no longer held. */
    public static void pruneUnlisted(Context ctx, Set<String> devices) {
        SharedPreferences.Editor ed = prefs(ctx).edit();
        for (String name : prefs(ctx).getAll().keySet()) {
            int colon = name.indexOf(':');
            if (colon > 0 && !devices.contains(name.substring(colon + 1))) ed.remove(name);
        }
        ed.apply();
    }

    public static boolean isEnabled(Context ctx) {
        return prefs(ctx).getBoolean("enabled", false);
    }

    public static List<Snapshot> loadLiveSnapshots(Context ctx) {
        List<Snapshot> out = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs(ctx).getAll().entrySet()) {
            if (!e.getKey().startsWith("snap:")) continue;
            Snapshot s = read(e.getKey().substring(5), String.valueOf(e.getValue()));
            if (s != null) out.add(s);
        }
        return out;
    }

    /** Snapshots of the last RECENT_MS with anything to count, newest first. */
    public static List<Snapshot> filterRecentSorted(List<Snapshot> all, long now) {
        List<Snapshot> out = new ArrayList<>();
        for (Snapshot s : all) {
            Counts c = s.counts;
            if (now - s.ts <= RECENT_MS && c.working + c.needs + c.done > 0) out.add(s);
        }
        out.sort((a, b) -> Long.compare(b.ts, a.ts));
        return out;
    }

    /** True when a PC now needs the user more often than when the notification was swiped away. */
    public static boolean hasNewerThanSeen(List<Snapshot> active, Map<String, Integer> dismissed) {
        for (Snapshot s : active) {
            Integer seen = dismissed.get(s.device);
            if (s.counts.needs > (seen == null ? 0 : seen)) return true;
        }
        return false;
    }

    public static Map<String, Integer> getDismissed(Context ctx) {
        Map<String, Integer> out = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs(ctx).getAll().entrySet()) {
            if (e.getKey().startsWith("dism:") && e.getValue() instanceof Integer) {
                out.put(e.getKey().substring(5), (Integer) e.getValue());
            }
        }
        return out;
    }

    public static void clearDismissals(Context ctx) {
        SharedPreferences.Editor ed = prefs(ctx).edit().remove("dismissed");
        for (String name : prefs(ctx).getAll().keySet()) {
            if (name.startsWith("dism:")) ed.remove(name);
        }
        ed.apply();
    }

    public static Counts sumCounts(List<Snapshot> list) {
        int w = 0, n = 0, d = 0;
        for (Snapshot s : list) {
            w += s.counts.working; n += s.counts.needs; d += s.counts.done;
        }
        return new Counts(w, n, d);
    }

    /**
     * Bridge 5012. {"op":"get"} answers {"enabled":bool}; {"op":"set","enabled":bool} stores the
     * switch, refreshes the live notification and answers {"ok":true}. Anything else answers "".
     */
    public String handleMessage(Context ctx, String json) {
        try {
            JSONObject req = new JSONObject(json);
            switch (req.optString("op")) {
                case "get":
                    return new JSONObject().put("enabled", isEnabled(ctx)).toString();
                case "set":
                    if (!req.has("enabled")) return "";
                    prefs(ctx).edit().putBoolean("enabled", req.optBoolean("enabled")).apply();
                    Function1<Context, Unit> listener = changeListener;
                    if (listener != null) listener.invoke(ctx.getApplicationContext());
                    return new JSONObject().put("ok", true).toString();
                default:
                    return "";
            }
        } catch (org.json.JSONException e) {
            return "";
        }
    }
}
