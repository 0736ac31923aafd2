/*
 * Records itself as the global instance, turns on ARouter logging and debug mode while debug is
 * true, then initialises ARouter and the helper singletons with itself as context.
 * attachBaseContext installs MultiDex before onCreate runs.
 */
package com.cloud.common.base

import android.app.Application
import android.content.Context
import app.appctx.AppContext
import app.appctx.AppContext.DisplayHelper
import app.appctx.SpHelper
import app.appctx.ToastUtils
import app.startup.AppInitializer
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils

/**
 * Application基类
 */
open class BaseApplication : Application() {

    object InstanceHolder {
        fun setInstance(application: BaseApplication) {
            instance = application
        }
    }

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading BaseApplication.instance before this line throws.
        InstanceHolder.setInstance(this)
        if (debug) {
            // Router log and debug switches are set before ARouter.init so they cover
            // initialisation.
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
        DisplayHelper.init(this)
        AppContext.init(this)
        SpHelper.init(this)
        ToastUtils.init(this)
        Utils.init(this)
        AppInitializer.init(this)
    }

    // 为true时开启路由日志与调试模式
    val debug: Boolean = true

    companion object {
        /**
         * Assigned through InstanceHolder.setInstance during onCreate.
         */
        lateinit var instance: BaseApplication

    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }
}
