/*
 * Keyboard edit screen at route /stream/edit; its behaviour comes from a KeyboardEditPresenter,
 * and info holds the KeyboardListBean passed under INFO_KEY.
 */
package com.cloud.stream.ui.edit

import android.os.Bundle
import app.keyboard.edit.KeyboardEditPresenter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cloud.common.base.BaseActivity
import com.cloud.common.bean.KeyboardListBean
import app.ui.base.BasePresenter
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/stream/edit")
class EditKeyboardActivity : BaseActivity() {
    @JvmField
    @Autowired(name = "INFO_KEY")
    var info : KeyboardListBean? = null

    override fun createPresenter(): BasePresenter {
        return KeyboardEditPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so info is already set during base-class setup; it
        // stays null when the extra is absent.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }
}
