package com.cloud.stream.ui.storage

import com.alibaba.android.arouter.facade.annotation.Route
import com.cloud.common.base.BaseActivity
import app.keyboard.storage.StoragePresenter
import app.ui.base.BasePresenter

@Route(path = "/stream/storage")
class StorageActivity : BaseActivity() {
    /**
     * Everything this screen does comes from the StoragePresenter it returns.
     */
    override fun createPresenter(): BasePresenter {
        return StoragePresenter()
    }

}
