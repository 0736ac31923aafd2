/*
 * When ARouter injects a StreamActivity, this reads the Parcelable StreamParamBean under
 * "INFO_KEY" into its info field.
 */
package com.cloud.stream.ui.stream

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.cloud.common.bean.StreamParamBean
import com.alibaba.android.arouter.launcher.ARouter

class `StreamActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute = target as StreamActivity
        // A missing extra replaces the activity's default StreamParamBean with null.
        substitute.info = substitute.intent.getParcelableExtra<StreamParamBean>("INFO_KEY")
    }
}
