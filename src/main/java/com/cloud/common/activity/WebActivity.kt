/*
 * Shows a web page through a WebPageDelegate presenter at route /common/web, and gets info from
 * the intent through ARouter injection. A back press within two seconds of the last recorded press
 * sends the task to the background; otherwise the web view goes back if it can, or an exit-confirm
 * toast appears.
 */
package com.cloud.common.activity

import android.os.Bundle
import android.widget.Toast
import app.task.WebPageDelegate
import app.task.WebPageFragment
import app.ui.base.BasePresenter
import cloud.quanerel.remote.R
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cloud.common.base.BaseActivity

@Route(path = "/common/web")
class WebActivity : BaseActivity() {
    @JvmField
    @Autowired(name = "INFO_KEY")
    var info: String? = null

    var lastBackPressTime = 0L
    /**
     * Every non-double press records its time, even one that only navigates back. For example, a
     * press at 10000 ms goes back in the page and a press at 11500 ms (1500 < 2000) backgrounds
     * the app.
     */
    override fun onBackPressed() {
        // 获取当前时间
        val currentTime = System.currentTimeMillis()

        // 判断两次按下返回键的时间差是否小于2秒
        if (currentTime - lastBackPressTime < 2000) {
            // 两次按下返回键的时间间隔小于2秒，将应用切到后台
            moveTaskToBack(true)
        } else {
            // 第一次按下返回键，记录时间
            lastBackPressTime = currentTime

            // 网页可后退时后退，否则显示toast提示
            if (((presenter as? WebPageDelegate)?.getView() as? WebPageFragment)?.binding?.webview?.canGoBack() == true
            ) {
                ((presenter as? WebPageDelegate)?.getView() as? WebPageFragment)?.binding?.webview?.goBack()
            } else {
                Toast.makeText(
                    this,
                    R.string.toast_confirm_exit,
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    override fun createPresenter(): BasePresenter = WebPageDelegate()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, where BaseActivity builds the presenter and view,
        // so info is already set when they are created.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

    }

}
