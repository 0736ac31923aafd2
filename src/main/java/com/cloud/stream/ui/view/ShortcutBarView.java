/*
 * Shows a horizontal bar for sending shortcut keys: a weighted container of key buttons, then a
 * group label at the right. refresh rebuilds the container from the four modifier codes, tinted by
 * their entry in ModifierState.activeStates, and then adds the keys of the current group. Each key
 * is wired to a ShortcutPressRunnable, a ShortcutHoldTask and a touch listener that share
 * per-button flags. While attached, the bar sits in ModifierState.listeners and is rebuilt on each
 * notification. onTouchRelease ends a key's touch on the bar's main-thread handler.
 */
package com.cloud.stream.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.keyboard.edit.MultiClickListener;
import app.ui.shortcut.ShortcutPressRunnable;
import app.ui.shortcut.ShortcutClickListener;
import app.ui.shortcut.ShortcutTouchListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * A bar of shortcut keys for the remote PC: the sticky modifiers (tap: once, again: locked, again:
 * off) and one group of keys and chords, picked from the group label's popup.
 */
public final class ShortcutBarView extends LinearLayout {
    /** A key on the bar: the Android key codes it holds down together. */
    public static final class ShortcutKey {
        public final String label;
        public final int[] codes;
        public final int[] keyCodes;
        public final boolean repeatable;

        public ShortcutKey(String label, boolean repeatable, int... codes) {
            this.label = label;
            // codes and keyCodes hold the same array, so a change made through one shows through
            // the other.
            this.codes = codes;
            this.keyCodes = codes;
            this.repeatable = repeatable;
        }
    }

    /**
     * Parallel to MODIFIER_LABELS: index i pairs a code with its label, so both arrays must keep
     * the same length and order.
     */
    public static final int[] MODIFIERS = {113, 57, 59, 171};
    public static final String[] MODIFIER_LABELS = {"Ctrl", "Alt", "Shift", "Win"};
    /**
     * The first group's name is the default when nothing is saved. A group name that has no entry
     * in TEXTS shows as the raw name.
     */
    public static final List<Pair<String, List<ShortcutKey>>> keyGroups = Arrays.asList(
            new Pair<>("common", Arrays.asList(new ShortcutKey("Esc", false, 111), new ShortcutKey("Tab", false, 61),
                    new ShortcutKey("Del", true, 112), new ShortcutKey("\u2190", true, 21), new ShortcutKey("\u2191", true, 19),
                    new ShortcutKey("\u2193", true, 20), new ShortcutKey("\u2192", true, 22))),
            new Pair<>("edit", Arrays.asList(new ShortcutKey("Copy", false, 113, 31), new ShortcutKey("Paste", false, 113, 50),
                    new ShortcutKey("Cut", false, 113, 52), new ShortcutKey("Undo", false, 113, 54),
                    new ShortcutKey("All", false, 113, 29))),
            new Pair<>("function", Arrays.asList(new ShortcutKey("F1", false, 131), new ShortcutKey("F2", false, 132),
                    new ShortcutKey("F5", false, 135), new ShortcutKey("F11", false, 141), new ShortcutKey("F12", false, 142))));
    public static final Map<String, String> TEXTS = new HashMap<>();
    public static boolean modTipShown;
    public static boolean pendingRefresh;

    static {
        TEXTS.put("common", "Keys");
        TEXTS.put("edit", "Edit");
        TEXTS.put("function", "F keys");
        TEXTS.put("modTip", "{k} stays down for the next key; tap again to lock it");
    }

    /**
     * Press and repeat runnables are posted here and removed in onTouchRelease. Using one
     * main-looper handler lets the removal cancel them and keeps them on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SharedPreferences prefs;
    public final int highlightColor = Color.rgb(64, 156, 255);
    /**
     * group is the chosen group and currentGroup the one last built. refresh copies the first into
     * the second before building.
     */
    public String group;
    public String currentGroup;
    public final TextView groupLabel;
    public PopupWindow popup;
    public final LinearLayout keys;
    /**
     * Kept in a field so onDetachedFromWindow can remove the same instance it added; a fresh
     * lambda there would match nothing.
     */
    public final Function0<Unit> modifierListener = () -> {
        refresh();
        return Unit.INSTANCE;
    };

    public ShortcutBarView(Context context) {
        this(context, null);
    }

    public ShortcutBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.argb(200, 28, 29, 35));
        prefs = context.getSharedPreferences("shortcut_bar", Context.MODE_PRIVATE);
        // If the saved name matches no group, refresh adds only the four modifiers, and the label
        // shows the saved name itself.
        group = prefs.getString("group", keyGroups.get(0).getFirst());
        keys = new LinearLayout(context);
        // Zero width with weight 1 gives the keys all the width the group label leaves free.
        addView(keys, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        groupLabel = label("");
        groupLabel.setOnClickListener(new MultiClickListener(4, this));
        addView(groupLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Runs last because refresh writes groupLabel's text and fills keys, which must both exist
        // by then.
        refresh();
    }

    public int dp(int value) {
        // Converts dp to whole pixels: 10 dp at density 2.0 gives 20 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public String localize(String key) {
        String text = TEXTS.get(key);
        return text != null ? text : key;
    }

    public TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(10), 0, dp(10), 0);
        return view;
    }

    /** Rebuilds the keys of the current group and shows which modifiers are held. */
    public void refresh() {
        currentGroup = group;
        keys.removeAllViews();
        for (int i = 0; i < MODIFIERS.length; i++) {
            TextView button = label(MODIFIER_LABELS[i]);
            ModifierState.StickyMode mode;
            synchronized (ModifierState.lock) {
                // Read under ModifierState.lock, the same lock the press and release paths hold,
                // so the bar does not read the map while they change key states.
                mode = ModifierState.activeStates.get(MODIFIERS[i]);
            }
            // A modifier with no entry in activeStates is drawn white, and one with an entry in
            // the highlight color.
            button.setTextColor(mode == null ? Color.WHITE : highlightColor);
            button.setOnClickListener(new ShortcutClickListener(MODIFIERS[i], this, button, getContext(), MODIFIER_LABELS[i]));
            keys.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        for (Pair<String, List<ShortcutKey>> entry : keyGroups) {
            if (!entry.getFirst().equals(currentGroup)) {
                continue;
            }
            for (ShortcutKey key : entry.getSecond()) {
                TextView button = label(key.label);
                // Fresh holders per button: the press runnable, the repeat task and the touch
                // listener of one key share them, so keys never see each other's touch state.
                Ref.BooleanRef active = new Ref.BooleanRef();
                Ref.BooleanRef downed = new Ref.BooleanRef();
                ShortcutHoldTask repeat = new ShortcutHoldTask(active, key, this);
                ShortcutPressRunnable press = new ShortcutPressRunnable(active, downed, button, this, key, key.repeatable, repeat);
                button.setOnTouchListener(new ShortcutTouchListener(new Ref.FloatRef(), new Ref.FloatRef(), active, this, press,
                        downed, ViewConfiguration.get(getContext()).getScaledTouchSlop(), repeat, key, button));
                keys.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        groupLabel.setText(localize(currentGroup) + "  \u25b4");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening only while attached means a detached bar is neither rebuilt nor kept in the
        // shared list.
        ModifierState.listeners.add(modifierListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        ModifierState.listeners.remove(modifierListener);
        super.onDetachedFromWindow();
    }

    /**
     * Ends a touch on a shortcut key: cancels a press not yet fired and stops the repeat; a press
     * that fired lets its keys go (modifiers that are sticky stay down). A quick tap (released
     * before the press fired) still sends the keys down and up.
     */
    public static void onTouchRelease(Ref.BooleanRef active, ShortcutBarView bar, Runnable press, ShortcutHoldTask repeat,
            Ref.BooleanRef downed, ShortcutKey key, View view, boolean lifted) {
        // Removed first so neither a pending press nor the repeat can fire after the finger is
        // gone.
        bar.handler.removeCallbacks(press);
        bar.handler.removeCallbacks(repeat);
        // A tap is a real lift (lifted) on a touch still active whose delayed press has not fired
        // yet. Running the press now sets downed, so the release block below then lets the keys
        // go.
        boolean tap = lifted && active.element && !downed.element;
        if (tap) {
            press.run();
        }
        if (downed.element) {
            synchronized (ModifierState.lock) {
                // Released in reverse: for Copy, codes 113 then 31, 31 goes up before 113,
                // mirroring the press order.
                for (int i = key.codes.length - 1; i >= 0; i--) {
                    // A code that has an entry in activeStates is left down.
                    if (!ModifierState.activeStates.containsKey(key.codes[i])) {
                        ModifierState.setKeyState(key.codes[i], false);
                    }
                }
            }
            ModifierState.releaseOnceKeys();
        }
        // Removed again because a tap's press.run may just have posted the repeat for a repeatable
        // key.
        bar.handler.removeCallbacks(repeat);
        // Reset so the next touch on this button starts with neither flag set. The alpha goes back
        // from the 0.75 the press set.
        active.element = false;
        downed.element = false;
        view.setPressed(false);
        view.setAlpha(1f);
    }
}
