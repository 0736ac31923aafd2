/*
 * Streaming screen at route /stream/stream, run by a StreamPresenter. onCreate injects info, calls
 * the base onCreate, and then hides the navigation bar. If the presenter's view is a StreamView,
 * it routes both the keyboard and settings buttons to one shared MultiClickListener and sets each
 * button's visibility from WebBridge.streamParam.button.
 */
package com.cloud.stream.ui.stream

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cloud.common.base.BaseActivity
import com.cloud.common.bean.StreamParamBean
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import app.streamscreen.StreamPresenter
import app.streamscreen.StreamView
import app.keyboard.edit.MultiClickListener
import app.task.WebBridge
import app.ui.base.BasePresenter
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/stream/stream")
class StreamActivity : BaseActivity() {
    @JvmField
    @Autowired(name = "INFO_KEY")
    var info: StreamParamBean? = StreamParamBean()

    override fun createPresenter(): BasePresenter {
        return StreamPresenter()
    }

    /**
     * This is created during construction, before onCreate, and it receives this activity; both
     * buttons share this single instance.
     */
    val clickListener = MultiClickListener(3,this)

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)


        // The hide flag is set on the builder first, and init then applies it to this activity.
        ImmersionBar.with(this).apply {
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }.init()
        // With any other view type the buttons get no listener and keep their layout visibility.
        if (presenter.getView() is StreamView) {
            (presenter.getView() as StreamView).binding.keyboardButton.setOnClickListener(clickListener)
            (presenter.getView() as StreamView).binding.settingsButton.setOnClickListener(clickListener)

            // If streamParam or its button is null, neither button's visibility is touched.
            WebBridge.streamParam?.button?.let {
                // Any nonzero flag shows the button; 0 sets GONE, so the button also gives up its
                // layout space.
                if (it.keyboard != 0) {
                    (presenter.getView() as StreamView).binding.keyboardButton.setVisibility(View.VISIBLE)
                } else {
                    (presenter.getView() as StreamView).binding.keyboardButton.setVisibility(View.GONE)
                }
                if (it.setting != 0) {
                    (presenter.getView() as StreamView).binding.settingsButton.setVisibility(View.VISIBLE)
                } else {
                    (presenter.getView() as StreamView).binding.settingsButton.setVisibility(View.GONE)
                }
            }

        }

    }

    companion object {
        const val defaultFlag =0
    }
}
