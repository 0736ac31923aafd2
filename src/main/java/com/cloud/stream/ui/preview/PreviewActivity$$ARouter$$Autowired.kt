/*
 * When ARouter injects a PreviewActivity, this copies the Parcelable "INFO_KEY" intent extra into
 * its info field.
 */
package com.cloud.stream.ui.preview

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.cloud.common.bean.KeyboardListBean
import com.alibaba.android.arouter.launcher.ARouter

class `PreviewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // A null target or one of another type makes this cast throw.
        val substitute = target as PreviewActivity
        // This overwrites the activity's default KeyboardListBean, leaving null when the extra is
        // missing.
        substitute.info = substitute.intent.getParcelableExtra<KeyboardListBean>("INFO_KEY")
    }
}
