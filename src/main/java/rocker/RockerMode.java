package rocker;

/** How a rocker sits on screen: FIXED stays where it was laid out. */
public enum RockerMode {
    FIXED
}
