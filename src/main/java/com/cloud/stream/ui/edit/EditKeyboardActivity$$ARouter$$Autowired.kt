/*
 * When ARouter injects an EditKeyboardActivity, this fills its info field from the Parcelable
 * intent extra "INFO_KEY".
 */
package com.cloud.stream.ui.edit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.cloud.common.bean.KeyboardListBean
import com.alibaba.android.arouter.launcher.ARouter

class `EditKeyboardActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // The cast throws if inject receives anything other than an EditKeyboardActivity.
        val substitute = target as EditKeyboardActivity
        substitute.info= substitute.intent.getParcelableExtra<KeyboardListBean>("INFO_KEY")
    }
}
