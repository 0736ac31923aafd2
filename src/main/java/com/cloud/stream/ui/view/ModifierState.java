/*
 * Tracks sticky modifier keys for the whole app. activeStates maps a modifier's base key code to
 * ONCE or LOCK, and keyModifiers lists the variant codes that each base code stands for. press
 * runs around each key: it refuses a key that matches an active modifier's variants, and when a
 * non-modifier key goes up while a ONCE modifier is held, it queues postTask on the main-thread
 * handler. releaseOnceKeys sends key-up through setKeyState for every ONCE modifier and drops it.
 * scheduleClear keeps a 15 s clearTask pending as long as any ONCE entry remains, and lock guards
 * activeStates.
 */
package com.cloud.stream.ui.view;

import android.os.Handler;
import android.os.Looper;

import app.holder.AppHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.stream.OverlayTask;
import app.stream.ScreenTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ModifierState {
    /**
     * Built once in the static block and keyed by base code; isConflicting looks each active base
     * code up here.
     */
    public static final Map<Integer, Set<Integer>> keyModifiers;
    /**
     * Union of all variant sets, nine codes in all; press uses it to tell a modifier's key-up from
     * any other key-up.
     */
    public static final Set<Integer> modifierKeys;
    public static final Object lock = new Object();
    /**
     * Insertion-ordered. Keys must be keyModifiers base codes, because a key with no entry there
     * finds no set and never conflicts.
     */
    public static final LinkedHashMap<Integer, StickyMode> activeStates = new LinkedHashMap<>();
    /**
     * Bound to the main looper, so postTask, clearTask and the OverlayTask posted on release all
     * run on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final LinkedHashSet<Function0<Unit>> listeners = new LinkedHashSet<>();
    public static final ScreenTask postTask = new ScreenTask(1);
    public static final OverlayTask clearTask = new OverlayTask(1);

    public enum StickyMode {
        ONCE,
        LOCK
    }

    static {
        // Each modifier key maps to the key codes of its left and right variants
        Map<Integer, Set<Integer>> modifierMap = new LinkedHashMap<>();
        Integer ctrl = 113;
        modifierMap.put(ctrl, new LinkedHashSet<>(Arrays.asList(ctrl, 114)));
        Integer alt = 57;
        modifierMap.put(alt, new LinkedHashSet<>(Arrays.asList(alt, 58)));
        Integer shift = 59;
        modifierMap.put(shift, new LinkedHashSet<>(Arrays.asList(shift, 60)));
        Integer win = 171;
        modifierMap.put(win, new LinkedHashSet<>(Arrays.asList(win, 117, 118)));
        keyModifiers = modifierMap;
        Iterable<Set<Integer>> values = modifierMap.values();
        ArrayList variants = new ArrayList();
        for (Set<Integer> set : values) {
            variants.addAll(set);
        }
        modifierKeys = new LinkedHashSet<>(variants);
    }

    public static final boolean press(int keyCode, int action) {
        synchronized (lock) {
            if (!activeStates.isEmpty()) {
                if (isConflicting(keyCode)) {
                    // A variant of an active modifier, including the modifier's own code, is
                    // refused for both key-down and key-up.
                    return false;
                }
                if (action == 0 && !modifierKeys.contains(keyCode)) {
                    if (activeStates.containsValue(StickyMode.ONCE)) {
                        // Removing before posting keeps at most one postTask queued, however many
                        // keys go up in a row.
                        handler.removeCallbacks(postTask);
                        handler.post(postTask);
                    }
                }
            }
            // With no active modifier, every key passes.
            return true;
        }
    }

    // Re-arms the delayed clear task while a one-shot modifier is active
    public static void scheduleClear() {
        // Cancelling first means each call pushes the 15 s deadline out instead of stacking
        // timers.
        handler.removeCallbacks(clearTask);
        boolean onceActive;
        synchronized (lock) {
            onceActive = activeStates.containsValue(StickyMode.ONCE);
        }
        if (onceActive) {
            handler.postDelayed(clearTask, 15000L);
        }
    }

    public static void releaseOnceKeys() {
        boolean released;
        synchronized (lock) {
            Iterator<Map.Entry<Integer, StickyMode>> iterator = activeStates.entrySet().iterator();
            released = false;
            while (iterator.hasNext()) {
                Map.Entry<Integer, StickyMode> entry = iterator.next();
                if (entry.getValue() == StickyMode.ONCE) {
                    Integer key = entry.getKey();
                    setKeyState(key.intValue(), false);
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the map is being scanned.
                    iterator.remove();
                    released = true;
                }
            }
        }
        // Runs after the lock is released; with the ONCE entries gone, it usually just cancels a
        // pending clearTask.
        scheduleClear();
        if (released) {
            handler.post(new OverlayTask(2));
        }
    }

    public static boolean isConflicting(int keyCode) {
        // Reads activeStates without taking lock itself; press calls it while already holding
        // lock.
        Set<Integer> keySet = activeStates.keySet();
        if (!keySet.isEmpty()) {
            Iterator<Integer> it = keySet.iterator();
            while (it.hasNext()) {
                // Example: with 113 active, keyCode 114 is in {113, 114} and conflicts, while 29
                // is in no set and passes.
                Set<Integer> set = keyModifiers.get(it.next());
                if (set != null && set.contains(keyCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Keys that setKeyState has sent down and not yet up. */
    public static final Set<Integer> downKeys = new HashSet<>();

    public static boolean isKeyDown(int keyCode) {
        return downKeys.contains(keyCode);
    }

    /**
     * Sends the key to the remote PC. Any exception is printed and swallowed.
     */
    public static void setKeyState(int keyCode, boolean pressed) {
        try {
            if (pressed) {
                // downKeys changes before the send, so it holds the requested state even when
                // sendKey throws.
                downKeys.add(keyCode);
            } else {
                downKeys.remove(keyCode);
            }
            // pressed becomes action 1 and released becomes 0, the same values KeyClickListener
            // passes straight to sendKey.
            AppHolder.getInstance().keySender.sendKey(keyCode, pressed ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
