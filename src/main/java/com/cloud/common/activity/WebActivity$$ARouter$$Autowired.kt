/*
 * Fills WebActivity's info field from the launching intent's INFO_KEY string extra; WebActivity
 * calls ARouter injection at the start of its onCreate.
 */
package com.cloud.common.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebActivity$$ARouter$$Autowired` : ISyringe {
  private  var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java) as SerializationService?;
        // The cast throws ClassCastException for any object other than WebActivity.
        val substitute = `object`  as WebActivity
        substitute.info=substitute.getIntent().getStringExtra("INFO_KEY")
    }
}
