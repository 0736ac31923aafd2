package com.cloud.common.base

import android.app.Application
import android.content.Context
import app.appctx.AppContext
import app.appctx.AppContext.DisplayHelper
import app.appctx.SpHelper
import app.appctx.ToastUtils
import app.startup.AppInitializer
import androidx.multidex.MultiDex as DexInstaller
import com.alibaba.android.arouter.launcher.ARouter as AppRouter
import com.blankj.utilcode.util.Utils as ContextHolder

/**
 * Application基类
 */
open class BaseApplication : Application() {

    object InstanceHolder {
        /**
         * Called at the start of onCreate. Reading instance before that throws
         * UninitializedPropertyAccessException.
         */
        fun setInstance(application: BaseApplication) {
            instance = application
        }
    }

    override fun onCreate() {
        super.onCreate()
        InstanceHolder.setInstance(this)
        if (debug) {
            // Router log and debug switches are set before AppRouter.init so they cover
            // initialisation.
            AppRouter.openLog()
            AppRouter.openDebug()
        }
        AppRouter.init(this)
        DisplayHelper.init(this)
        AppContext.init(this)
        SpHelper.init(this)
        ToastUtils.init(this)
        ContextHolder.init(this)
        AppInitializer.init(this)
    }

    // 为true时开启路由日志与调试模式
    val debug: Boolean = true

    companion object {
        lateinit var instance: BaseApplication

    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes from the installed dex are
        // loadable when the helpers initialise.
        DexInstaller.install(base)
    }
}
