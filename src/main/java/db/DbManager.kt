package db

import android.content.Context
import app.appctx.AppContext
import com.cloud.common.bean.gen.DaoMaster
import com.cloud.common.bean.gen.DaoSession

/**
 * The app's one greenDAO session, opened on first use for the application it runs in.
 */
object DbManager {
    private var openedFor: Context? = null
    private var session: DaoSession? = null

    @JvmStatic
    val daoSession: DaoSession
        @Synchronized get() {
            if (session == null || openedFor !== AppContext.context) {
                openedFor = AppContext.context
                session = DaoMaster(DaoMaster.OpenHelper(AppContext.context, "remote.db").writableDb).newSession()
            }
            return session!!
        }
}
