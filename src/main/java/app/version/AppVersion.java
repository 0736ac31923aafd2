/*
 * Holds a version string that stays null until VersionLoader.load runs.
 */
package app.version;

public final class AppVersion {
    public static String version;

    public static final class VersionLoader {
        public static void load() {
            version = "1.2.0.35";
        }
    }
}
