package app.startup

import android.app.Application
import app.version.AppVersion

/**
 * The start-up work left after the helpers: the app version that the page asks for (4001).
 */
object AppInitializer {
    fun init(application: Application) {
        AppVersion.VersionLoader.load()
    }
}
