/*
 * Preview screen at route /stream/preview, driven by a PreviewPresenter, with info holding the
 * KeyboardListBean passed under INFO_KEY.
 */
package com.cloud.stream.ui.preview

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cloud.common.base.BaseActivity
import com.cloud.common.bean.KeyboardListBean
import app.ui.base.BasePresenter
import preview.PreviewPresenter
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/stream/preview")
class PreviewActivity : BaseActivity() {
    @JvmField
    @Autowired(name = "INFO_KEY")
    var info: KeyboardListBean? = KeyboardListBean()

    override fun createPresenter(): BasePresenter {
        return PreviewPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting first means info already reflects the intent before the base class's onCreate
        // runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }
}
