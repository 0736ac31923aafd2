package com.cloud.stream.ui.storage

import com.alibaba.android.arouter.facade.annotation.Route
import com.cloud.common.base.BaseActivity
import app.keyboard.storage.KeyboardSelectFragment
import app.ui.base.BasePresenter

@Route(path = "/stream/storage")
class StorageActivity : BaseActivity() {
    /**
     * Everything this screen does comes from the KeyboardSelectFragment it returns.
     */
    override fun createPresenter(): BasePresenter {
        return KeyboardSelectFragment()
    }

}
