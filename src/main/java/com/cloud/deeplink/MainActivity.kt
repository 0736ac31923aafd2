package com.cloud.deeplink

import android.app.Activity
import android.os.Bundle
import cloud.quanerel.remote.R
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The launcher: opens the web UI (WebActivity, route /common/web) at the start page, a setting
 * (R.string.start_url), and steps aside.
 */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().build("/common/web").withString("INFO_KEY", getString(R.string.start_url)).navigation(this)
        finish()
    }
}
