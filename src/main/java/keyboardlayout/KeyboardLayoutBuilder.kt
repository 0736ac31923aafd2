/*
 * Converts between KeyboardBean data and views. renderKeys clears a RelativeLayout and adds one
 * view per KeyBean, choosing the view class and touch listener from the key's numeric type.
 * exportKeyboard walks an EditKeyboardConfigLayout's children back into KeyBeans and serialises
 * them with the shared Gson instance.
 */
package keyboardlayout

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.RelativeLayout
import app.appctx.AppContext.DisplayHelper
import app.keytouch.DpadListener
import app.keytouch.MouseMoveListener
import app.keytouch.RightStickListener
import app.keytouch.LeftStickListener
import com.google.gson.Gson
import app.keyview.ButtonTouchListener
import app.keyview.DefaultKeyTouchListener
import app.keyview.KeyView
import app.keyview.MouseSwitchKeyView
import com.cloud.stream.bean.KeyBean
import com.cloud.stream.bean.KeyboardBean
import com.cloud.stream.ui.keyboard.view.DirectionView
import com.cloud.stream.ui.keyboard.view.EditKeyboardConfigLayout
import com.cloud.stream.ui.keyboard.view.TouchView

object KeyboardLayoutBuilder {

    private val jsonConverter: Gson = Gson()

    @JvmStatic
    fun renderKeys(layout: RelativeLayout, bean: KeyboardBean?) {
        // Views are removed before the null check, so a null bean leaves the layout empty.
        layout.removeAllViews()
        if (bean == null) return

        // A null keys list adds nothing.
        bean.keys?.forEach { key ->
            when (key.type) {
                4 -> {
                    val keyView = MouseSwitchKeyView(layout.context)
                    keyView.addToLayout(layout, key)
                    keyView.assignTouchListener()
                }
                11,
                12,
                123 -> {
                    val directionView = DirectionView.inflate(layout.context)
                    directionView.addToLayout(layout, key)
                    // The listener is chosen from the type read back from the view's tag. The cast
                    // throws if the tag is not a KeyBean.
                    val directionKey = directionView.tag as KeyBean
                    for (i in 0 until directionView.childCount) {
                        val child = directionView.getChildAt(i)
                        // Type 12, for example, gives every child its own DefaultKeyTouchListener;
                        // a tag type outside 11, 12 and 123 skips the child via continue, leaving
                        // it without a listener.
                        val touchListener = when (directionKey.type) {
                            11,
                            12 -> DefaultKeyTouchListener()
                            123 -> ButtonTouchListener()
                            else -> continue
                        }
                        child.setOnTouchListener(touchListener)
                    }
                }
                13,
                14,
                15,
                16,
                17,
                121,
                122 -> {
                    val view = TouchView(layout.context)
                    view.addToLayout(layout, key)

                    // For example, tag type 16 gets MouseMoveListener(16), and 13 gets
                    // DpadListener(13); other tag types get no listener.
                    when (val tagType = (view.tag as KeyBean).type) {
                        13,
                        14 -> view.setListener(DpadListener(tagType))
                        15,
                        16,
                        17 -> view.setListener(MouseMoveListener(tagType))
                        121 -> view.setListener(LeftStickListener())
                        122 -> view.setListener(RightStickListener())
                        else -> {}
                    }
                }
                else -> {
                    // Every type not matched above, including unknown ones, becomes a plain
                    // KeyView.
                    val keyView = KeyView(layout.context)
                    keyView.addToLayout(layout, key)
                    keyView.assignTouchListener()
                }
            }
        }
    }

    @JvmStatic
    fun exportKeyboard(layout: EditKeyboardConfigLayout, title: String): String {
        val context = layout.context
        // Width comes from DisplayHelper, while height is read from the default display's metrics;
        // both feed the size and position conversions below.
        val screenWidth = DisplayHelper.getScreenWidth(context)

        val windowManager = context.applicationContext
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val screenHeight = metrics.heightPixels

        val count = layout.childCount
        val keyboard = KeyboardBean()
        val keys: MutableList<KeyBean> = ArrayList()

        for (i in 0 until count) {
            val childView = layout.getChildAt(i)
            // A child without a tag gets a fresh KeyBean. Otherwise the tag's own object is
            // cleared and refilled in place.
            var keyBean = childView.tag as KeyBean?
            if (keyBean == null) {
                keyBean = KeyBean()
            }
            keyBean.clear()
            // Every field is rebuilt from the live view after clear, so the exported values
            // reflect the view's current id, size, title and position.
            keyBean.id = childView.id
            keyBean.setW(childView, screenWidth)
            keyBean.setH(childView)
            keyBean.setTitle(childView)
            keyBean.setXAndY(childView, screenWidth, screenHeight)
            keys.add(keyBean)
        }

        keyboard.title = title
        keyboard.keys = keys

        // The keys keep the layout's child order, and the JSON holds the given title plus one
        // entry per child.
        return jsonConverter.toJson(keyboard)
    }
}
