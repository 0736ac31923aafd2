package com.cloud.stream.ui.view;

import android.os.Handler;
import android.os.Looper;

import d7.c_2;
import d7.e_2;
import d7.f;

import input.ControllerHandle;
import stream.app.StreamManager;
import app.stream.OverlayTask;
import app.stream.ScreenTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Sticky modifier state. activeStates maps a modifier key code to its mode and is guarded by lock.
 */
public final class ModifierState {
    public static final Map<Integer, Set<Integer>> keyModifiers;
    public static final Set<Integer> modifierKeys;
    public static final Object lock = new Object();
    public static final LinkedHashMap<Integer, StickyMode> activeStates = new LinkedHashMap<>();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final LinkedHashSet<l7.a_2<c7.g_2>> listeners = new LinkedHashSet<>();
    public static final ScreenTask postTask = new ScreenTask(1);
    public static final OverlayTask clearTask = new OverlayTask(1);

    /**
     * releaseOnceKeys drops ONCE entries and leaves LOCK entries in place.
     */
    public enum StickyMode {
        ONCE,
        LOCK
    }

    static {
        // Each modifier key maps to the key codes of its left and right variants
        c7.b_2[] pairArr = new c7.b_2[4];
        Integer ctrl = 113;
        pairArr[0] = new c7.b_2<>(ctrl, b4.a_2.x(new Integer[]{ctrl, 114}));
        Integer alt = 57;
        pairArr[1] = new c7.b_2<>(alt, b4.a_2.x(new Integer[]{alt, 58}));
        Integer shift = 59;
        pairArr[2] = new c7.b_2<>(shift, b4.a_2.x(new Integer[]{shift, 60}));
        Integer win = 171;
        pairArr[3] = new c7.b_2<>(win, b4.a_2.x(new Integer[]{win, 117, 118}));
        Map<Integer, Set<Integer>> modifierMap = c_2.J(pairArr);
        keyModifiers = modifierMap;
        Iterable<Set<Integer>> values = modifierMap.values();
        ArrayList arrayList = new ArrayList();
        for (Set<Integer> set : values) {
            e_2.M(set, arrayList);
        }
        // modifierKeys holds every variant code from the map: 113, 114, 57, 58, 59, 60, 171, 117
        // and 118.
        modifierKeys = f.S(arrayList);
    }

    /**
     * Returns false to swallow a key that is a variant of an active sticky modifier, and always
     * returns true when nothing is active. For action 0 on a non-modifier while a ONCE entry is
     * active, postTask is removed and reposted, so only one is ever queued.
     */
    public static final boolean press(int keyCode, int action) {
        synchronized (lock) {
            LinkedHashMap<Integer, StickyMode> linkedHashMap = activeStates;
            if (!linkedHashMap.isEmpty()) {
                if (isConflicting(keyCode)) {
                    return false;
                }
                if (action == 0 && !modifierKeys.contains(Integer.valueOf(keyCode))) {
                    if (linkedHashMap.containsValue(StickyMode.ONCE)) {
                        Handler handler2 = handler;
                        ScreenTask screenTask = postTask;
                        handler2.removeCallbacks(screenTask);
                        handler2.post(screenTask);
                    }
                }
            }
            return true;
        }
    }

    // Re-arms the delayed clear task while a one-shot modifier is active
    public static void scheduleClear() {
        Handler handler2 = handler;
        OverlayTask overlayTask = clearTask;
        // Cancels any pending clear first, so the 15 s timer restarts on each call and stays off
        // once no ONCE entry remains.
        handler2.removeCallbacks(overlayTask);
        boolean containsValue;
        synchronized (lock) {
            containsValue = activeStates.containsValue(StickyMode.ONCE);
        }
        if (containsValue) {
            handler2.postDelayed(overlayTask, 15000L);
        }
    }

    public static void releaseOnceKeys() {
        boolean released;
        synchronized (lock) {
            // Removing through the iterator avoids ConcurrentModificationException. Each key is
            // released before removal, while the lock is held.
            Iterator<Map.Entry<Integer, StickyMode>> iterator = activeStates.entrySet().iterator();
            released = false;
            while (iterator.hasNext()) {
                Map.Entry<Integer, StickyMode> next = iterator.next();
                Map.Entry<Integer, StickyMode> entry = next;
                if (entry.getValue() == StickyMode.ONCE) {
                    Integer key = entry.getKey();
                    setKeyState(key.intValue(), false);
                    iterator.remove();
                    released = true;
                }
            }
        }
        scheduleClear();
        if (released) {
            handler.post(new OverlayTask(2));
        }
    }

    /**
     * Takes no lock of its own; press calls it while holding lock. With Shift (59) active, both 59
     * and 60 conflict.
     */
    public static boolean isConflicting(int keyCode) {
        Set<Integer> keySet = activeStates.keySet();
        if (!keySet.isEmpty()) {
            Iterator<Integer> it = keySet.iterator();
            while (it.hasNext()) {
                Set<Integer> set = keyModifiers.get((Integer) it.next());
                if ((set == null || !set.contains(Integer.valueOf(keyCode))) ? false : true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends nothing when there is no controller. Any exception, including one from a null
     * gamepadFragment, is printed and swallowed.
     */
    public static void setKeyState(int keyCode, boolean pressed) {
        try {
            StreamManager.GamepadFragment gamepadFragment = StreamManager.getInstance().gamepadFragment;
            ControllerHandle controllerHandle = gamepadFragment.controller;
            if (controllerHandle != null) {
                try {
                    controllerHandle.input.sendKey(keyCode, pressed ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
