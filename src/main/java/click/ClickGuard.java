package click;

/** Time of the last guarded click, shared by the screens that throttle taps. */
public final class ClickGuard {
    public static long lastClickTime;
}
