/*
 * Provides a full-screen editor where the user places keys, mouse buttons, direction pads and
 * rockers into configLayout, drags them around, and drops them on a delete strip to remove them.
 * onViewCreated reads a KeyboardListBean from the "DATA_KEY" argument, hands the click and checked
 * handlers to the binding, and queues DelayedUiTask jobs on the layout. Each add path builds a
 * KeyBean, creates the matching view, attaches it to configLayout, binds the one shared
 * touchListener and defers more work through onKeyViewAdded. On destroy the stream's keyboard
 * listener is put back, and only when configChanged is set is the layout exported to JSON, copied
 * to the clipboard, selected, posted on EventBus, saved, and the callback confirmed.
 */
package app.keyboard.edit

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.appctx.AppContext
import app.appctx.SpHelper
import app.appctx.ToastUtils
import app.keytouch.DragTouchListener
import app.keyview.KeyView
import app.keyview.MouseSwitchKeyView
import preset.KeyboardPresets
import app.remote.binding.EditKeyboardBinding
import app.remote.ui.SettingsCache
import app.dialog.NameInputDialog
import app.task.UiRunnable
import app.ui.base.BaseDialog
import cloud.quanerel.remote.R
import com.cloud.common.bean.KeyboardListBean
import com.cloud.stream.bean.KeyBean
import com.cloud.stream.ui.keyboard.view.DirectionView
import com.cloud.stream.ui.keyboard.view.TouchView
import com.cloud.stream.ui.view.VirtualKeyboard
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import keyboardlayout.ConfigHolder
import keyboardlayout.KeyboardLayoutBuilder

/**
 * Every UI access goes through the nullable binding with safe calls, so a handler fired with no
 * view does nothing instead of throwing.
 */
class EditKeyboardDialog : BaseDialog() {

    init {
        layoutRes = R.layout.dialog_edit_keyboard
        styleRes = R.style.dialog_fullscreen
    }

    /**
     * Null until onCreateView runs. The handlers below read it on every event rather than caching
     * child views.
     */
    @JvmField
    var binding: EditKeyboardBinding? = null
    @JvmField
    var hasEdited = false

    /**
     * The value stored under this key is the inverse of the editResize checkbox: unchecked stores
     * true, checked stores false.
     */
    val moveKeyPrefKey = "is_move_key"
    @JvmField
    var configChanged = false
    @JvmField
    val moveKeyEnabled = SpHelper.preferences.getBoolean(moveKeyPrefKey, true)
    /**
     * Reset to null when the layout is cleared.
     */
    @JvmField
    var lastTouchPoint: Point? = null
    //键盘配置数据
    @JvmField
    var keyboardBean = KeyboardListBean()

    private val checkedListener = CheckedChangeHandler()
    private val actionClickListener = MultiClickListener(0, this)
    private val hotKeyClickListener = HotKeyClickHandler()
    private val mouseClickListener = MouseClickHandler()
    private val directionClickListener = DirectionClickHandler()
    @JvmField
    val touchListener: DragTouchListener = TouchDragHandler()
    /** The keyboard listener before this editor's keyboard took it (the stream's), given back on destroy. */
    private val streamKeyListener = VirtualKeyboard.keyClickListener

    //延迟处理新添加到布局的按键视图
    private fun onKeyViewAdded(view: View) {
        // Runs through the view's message queue 3 ms later instead of inline, so it starts only
        // after the caller has finished adding the view and binding its touch listener.
        view.postDelayed(UiRunnable(1, this, view), 3)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // When the parent produces no view, the layout is inflated here and its root returned.
        if (view == null) {
            //父类未生成视图时，自行填充布局
            binding = DataBindingUtil.inflate<EditKeyboardBinding?>(inflater, layoutRes, container, false)
            // The inflated root is returned directly, and binding keeps the same inflated
            // hierarchy.
            return binding?.root
        } else {
            // The parent already inflated the view, so this binds to it instead of inflating a
            // second copy.
            binding = DataBindingUtil.bind(view)
        }
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //隐藏虚拟导航栏
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
        //获取预设的配置
        val extras = arguments

        val parcelable: Parcelable? = extras?.getParcelable("DATA_KEY")
        // When the argument is absent, a fresh empty bean is used, so later code never sees a null
        // keyboardBean.
        keyboardBean = if (parcelable != null) parcelable as KeyboardListBean else KeyboardListBean()

        // Wiring goes through the binding, so the layout decides which views receive each
        // listener.
        binding?.setHotKeyClickListener(actionClickListener)
        binding?.setKeyClickListener(hotKeyClickListener)
        binding?.setCheckedChangeListener(checkedListener)
        binding?.mouseItem?.setClickListener(mouseClickListener)
        binding?.rockerItem?.setClickListener(directionClickListener)
        // The shift box stays disabled for the whole editing session.
        binding?.keyboard?.shiftBox?.isEnabled = false

        //为配置布局添加状态栏高度的空白
        binding?.configLayout?.let {
            val resources = requireContext().resources
            // The status bar height goes into the left padding. Top, right and bottom keep their
            // current values.
            it.setPadding(
                resources.getDimensionPixelSize(
                    resources.getIdentifier("status_bar_height", "dimen", "android")
                ),
                it.paddingTop,
                it.paddingRight,
                it.paddingBottom,
            )
        }

        // Both tasks go to the same queue with zero delay. The mode 1 task queued here runs before
        // the mode 0 task queued on the next line. Clearing the layout queues the same mode 1 task
        // again.
        binding?.configLayout?.postDelayed(DelayedUiTask(this, 1), 0)

        binding?.configLayout?.post(DelayedUiTask(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before any view exists, so setup that happens here cannot rely on
        // binding.
        setupDialog()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Restored on every destroy, whether or not anything is saved.
        VirtualKeyboard.keyClickListener = streamKeyListener

        // The save path runs only when configChanged is true and the layout still exists.
        // Otherwise closing discards the edits.
        binding?.configLayout?.takeIf { configChanged }?.let {
            //导出 json
            val json = KeyboardLayoutBuilder.exportKeyboard(it, keyboardBean.name)
            Log.d("Save", "json:$json")

            //复制到粘贴板
            val clipboard = binding?.configLayout?.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // If the clipboard service is unavailable, the safe cast gives null and copying is
            // skipped. Saving still continues.
            val clip = ClipData.newPlainText("key_config_json", json)
            clipboard?.setPrimaryClip(clip)

            // beforeSave receives the bean as it was opened. afterSave, further down, receives the
            // newly built one.
            KeyboardPresets.beforeSave(keyboardBean)

            //当前配置
            val keyboardListBean = KeyboardListBean(keyboardBean.name, json)
            ConfigHolder.INSTANCE.selected = (keyboardListBean)

            EventBus.getDefault().post(keyboardListBean)

            KeyboardListBean.save(keyboardListBean)

            // The muted flag is set before afterSave runs, so afterSave already sees it set.
            SettingsCache.muted = true
            KeyboardPresets.afterSave(keyboardListBean)
            // The list behind this editor reloads once the layout is saved.
            callback?.onConfirm()
        }
    }


    override fun onStart() {
        super.onStart()

        //设置窗口背景为透明，并且宽高充满全屏
        dialog?.window?.let {
            // Sized in onStart because the dialog's window exists by then. ColorDrawable(0) is
            // fully transparent, so only the layout's own views are drawn.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setBackgroundDrawable(ColorDrawable(0))
        }
    }


    //重命名对话框
    class SaveDialogCallback(private val editor: EditKeyboardDialog) : BaseDialog.DialogCallback() {

        /**
         * The name field starts with the current keyboard name. NameInputCallback holds the editor
         * for whatever follows.
         */
        override fun onConfirm() {
            val nameInputDialog = NameInputDialog()
            nameInputDialog.message = editor.keyboardBean.name
            nameInputDialog.callback = NameInputCallback(editor)
            nameInputDialog.showIn(editor.activity)
        }

        override fun onCancel() {
            // Cancel only dismisses. Whether anything is saved then depends on configChanged in
            // onDestroy.
            editor.dismiss()
        }
    }


    /**
     * With 3 placed views this shows addTips and returns true. With none it hides addTips and
     * returns false.
     */
    fun refreshEmptyState(): Boolean {
        //配置界面添加的按键
        val size = binding?.configLayout?.childCount ?: 0
        //是否还有选出可以使用的按钮
        val hasEditView = size > 0

        binding?.addTips?.visibility = if (hasEditView) View.VISIBLE else View.GONE
        return hasEditView
    }


    //移除所有热键
    class ClearDialogCallback(private val editor: EditKeyboardDialog) : BaseDialog.DialogCallback() {

        override fun onConfirm() {
            // Removes every placed view, then queues the same mode 1 task that onViewCreated
            // queues, so that work runs again on an empty layout.
            editor.binding?.configLayout?.removeAllViews()

            editor.binding?.configLayout?.postDelayed(
                DelayedUiTask(editor, 1), 0
            )


            editor.refreshEmptyState()
            // The last touch point and the edited flag are reset together with the views, so the
            // cleared layout counts as unedited.
            editor.lastTouchPoint = null
            editor.hasEdited = false
        }
    }

    //点击事件的处理
    private inner class CheckedChangeHandler : CompoundButton.OnCheckedChangeListener {

        //互斥的按钮
        private var selectedButton: CompoundButton? = null
        /**
         * The addKey, addMouse and addRocker panels are mutually exclusive through
         * selectExclusive. The more and editResize toggles work on their own.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            when (buttonView.id) {
                R.id.more -> binding?.optionLayout?.visibility = if (isChecked) View.VISIBLE else View.GONE
                R.id.addKey -> {
                    binding?.keyboardLayout?.visibility = if (isChecked) View.VISIBLE else View.GONE
                    selectExclusive(buttonView)
                }
                R.id.addMouse -> {
                    binding?.mouseItem?.root?.visibility = if (isChecked) View.VISIBLE else View.GONE
                    selectExclusive(buttonView)
                }
                R.id.addRocker -> {
                    binding?.rockerItem?.root?.visibility = if (isChecked) View.VISIBLE else View.GONE
                    selectExclusive(buttonView)
                }
                R.id.editResize -> {
                    //设置自定义
                    touchListener.useCustomMove = isChecked
                    //是否点击，是否开启系统移动
                    SpHelper.preferences.edit()
                        .putBoolean(moveKeyPrefKey, !isChecked)
                        .commit()
                }
            }
        }

        //设置互斥选项的按钮
        private fun selectExclusive(checkBox: CompoundButton) {
            // Trace with A checked, then B checked: unchecking A re-enters onCheckedChanged for A,
            // which hides A's panel and calls selectExclusive(A). Because A is still the
            // selection, that call unchecks nothing. Control then returns here and B becomes the
            // selection.
            if (selectedButton != null && checkBox != selectedButton) {
                selectedButton!!.isChecked = false
            }
            selectedButton = checkBox
        }
    }

    /**
     * 点击键盘添加到布局的热键
     */
    private inner class HotKeyClickHandler : View.OnClickListener {

        /**
         * The combination being built while the composition panel is open. It stays null until the
         * first key is tapped there.
         */
        private var selectedKey: KeyBean? = null

        @SuppressLint("NonConstantResourceId")
        override fun onClick(view: View) {
            hasEdited = true
            when (view.id) {
                R.id.addHotKey -> {//打开选项卡框
                    binding?.addHotKey?.visibility = View.GONE
                    binding?.addHotKeyLayout?.visibility = View.VISIBLE
                    return
                }
                R.id.addHotKeySave -> {//保存热键
                    val tempKey = selectedKey
                    // Without a composed key, saving just closes the panel. With one, a KeyView
                    // for the combination is placed and the selection is cleared.
                    if (tempKey != null) {
                        //组合键
                        val keyView = KeyView(activity)
                        binding?.configLayout?.let { keyView.addToLayout(it, tempKey) }
                        keyView.bindTouchListener(touchListener)
                        onKeyViewAdded(keyView)
                        refreshEmptyState()
                        selectedKey = null
                        binding?.addHotKeyName?.visibility = View.GONE
                        binding?.addHotKeyName?.text = ""
                    }
                    binding?.addHotKey?.visibility = View.VISIBLE
                    binding?.addHotKeyLayout?.visibility = View.GONE
                    binding?.addHotKeyName?.text = ""
                    binding?.addHotKeyName?.visibility = View.GONE
                    (selectedKey)?.cancel()
                    return
                }
                R.id.addHotKeyCancel -> {//取消热键
                    binding?.addHotKey?.visibility = View.VISIBLE
                    binding?.addHotKeyLayout?.visibility = View.GONE
                    binding?.addHotKeyName?.text = ""
                    binding?.addHotKeyName?.visibility = View.GONE
                    (selectedKey)?.cancel()
                    return
                }
            }


            // Any other clicked TextView is a keyboard key, and its tag must hold a
            // VirtualKeyboard.Key.
            if (view is TextView) {
                var key = view.tag as VirtualKeyboard.Key
                //更换 repeatable 的按键
                if (key.repeatable) {
                    // The view's id and tag are overwritten with the converted key, so view.id
                    // below and later taps on the same view use the converted key code.
                    key = key.toNumpadKey()
                    view.id = key.keyCode
                    view.tag = key
                }

                //直接添加 key
                if (binding?.addHotKeyLayout?.visibility == View.GONE) {
                    val keyCode = view.id
                    val label = key.label

                    val keyBean = KeyBean(keyCode, label)
                    keyBean.title = label

                    //创建 KeyView
                    val keyView = KeyView(activity)
                    binding?.configLayout?.let { keyView.addToLayout(it, keyBean) }
                    keyView.bindTouchListener(touchListener)
                    onKeyViewAdded(keyView)
                    refreshEmptyState()
                } else if ("Back" == key.label) {//取消最后的热键
                    //组合键处理
                    if (selectedKey != null) {
                        selectedKey?.removeHotKey()
                        binding?.addHotKeyName?.text = selectedKey?.name
                        if (selectedKey?.name == null) {
                            binding?.addHotKeyName?.visibility = View.GONE
                        }
                    }
                } else {
                    val hotKeyCode = view.id
                    val label = key.label

                    // The first key of a new combination creates the holder bean, with code 130
                    // and background "bg_game". Later keys are appended to it.
                    if (selectedKey == null) {
                        val hotKey = KeyBean(130)
                        hotKey.bgName = "bg_game"
                        selectedKey = hotKey
                    }

                    // When canAddHotKey refuses another key, nothing is added and a toast is shown
                    // instead.
                    if (selectedKey?.canAddHotKey()!!) {
                        selectedKey?.addHotKey(hotKeyCode, label)
                        binding?.addHotKeyName?.visibility = View.VISIBLE
                        binding?.addHotKeyName?.text = selectedKey?.name
                    } else {
                        ToastUtils.show(AppContext.context!!.getString(R.string.toast_add_key_error))
                    }
                }
            }
            // Runs after every key tap, including taps that only change the combination.
            refreshEmptyState()
        }
    }

    private inner class MouseClickHandler : View.OnClickListener {

        @SuppressLint("NonConstantResourceId")
        override fun onClick(v: View) {
            // Any click, including close, marks the editor as edited.
            hasEdited = true
            when (v.id) {
                R.id.mouse_left -> addMouseKey(
                    1, AppContext.context!!.getString(R.string.mouse_left), "ic_key_mouse_left"
                )
                R.id.mouse_right -> addMouseKey(
                    2, AppContext.context!!.getString(R.string.mouse_right), "ic_key_mouse_right"
                )
                R.id.mouse_middle -> addMouseKey(
                    3, AppContext.context!!.getString(R.string.mouse_middle), "ic_key_mouse_middle"
                )
                R.id.mouse_switch -> {
                    val code = 4
                    val icon = "ic_key_mouse_switch"
                    val name = AppContext.context!!.getString(R.string.mouse_switch)
                    // The switch uses the code, icon and name constructor like the other mouse
                    // buttons, but places a MouseSwitchKeyView. The code treats that view as a
                    // KeyView.
                    val keyBean = KeyBean(code,icon, name)

                    val keyView: View = MouseSwitchKeyView(activity)
                    binding?.configLayout?.let { (keyView as KeyView).addToLayout(it, keyBean) }
                    (keyView as KeyView).bindTouchListener(touchListener)
                    onKeyViewAdded(keyView)
                }
                R.id.ic_mouse_scroll_up -> addMouseKey(
                    5, AppContext.context!!.getString(R.string.wheel_up), "ic_mouse_scroll_up"
                )
                R.id.ic_mouse_scroll_down -> addMouseKey(
                    6, AppContext.context!!.getString(R.string.wheel_down), "ic_mouse_scroll_down"
                )
                // Unchecking addMouse goes through CheckedChangeHandler, which hides the mouse
                // panel.
                R.id.close -> binding?.addMouse?.setChecked(false)
            }
            //刷新空布局显示
            refreshEmptyState()
        }
        //添加到鼠标操作
        private fun addMouseKey(code: Int, name: String, icon: String) {
            // Codes 1 to 6 are fixed per button in onClick. Only the code, name and icon differ
            // between mouse keys.
            val keyBean = KeyBean(code,icon, name)
            val keyView: KeyView = KeyView(activity)
            binding?.configLayout?.let { keyView.addToLayout(it, keyBean) }
            keyView.bindTouchListener(touchListener)
            onKeyViewAdded(keyView)
        }
    }

    /**
     * 虚拟按键和摇杆漂浮按键的事件处理
     */
    private inner class DirectionClickHandler : View.OnClickListener {

        @SuppressLint("NonConstantResourceId")
        override fun onClick(v: View) {
            hasEdited = true
            // Types 11 and 12 become DirectionView pads, and 13 to 17 become TouchView rockers.
            // next and previous only switch between the two rocker pages.
            when (v.id) {
                R.id.key_wasd -> addKeyboardKey(11, AppContext.context!!.getString(R.string.key_wasd))
                R.id.key_direction -> addKeyboardKey(
                    12, AppContext.context!!.getString(R.string.key_direction)
                )
                R.id.rocker_wasd -> addRockerKey(13, AppContext.context!!.getString(R.string.rocker_wasd))
                R.id.rocker_direction -> addRockerKey(
                    14, AppContext.context!!.getString(R.string.rocker_direction)
                )
                R.id.rocker_mouse -> addRockerKey(15, AppContext.context!!.getString(R.string.rocker_mouse))
                R.id.rocker_mouse_left -> addRockerKey(
                    16, AppContext.context!!.getString(R.string.rocker_mouse_left)
                )
                R.id.rocker_mouse_right -> addRockerKey(
                    17, AppContext.context!!.getString(R.string.rocker_mouse_right)
                )
                R.id.close -> binding?.addRocker?.setChecked(false)
                R.id.next -> {
                    binding?.rockerItem?.rockerMouseLayout?.visibility = View.VISIBLE
                    binding?.rockerItem?.rockerNormalLayout?.visibility = View.GONE
                }
                R.id.previous -> {
                    binding?.rockerItem?.rockerMouseLayout?.visibility = View.GONE
                    binding?.rockerItem?.rockerNormalLayout?.visibility = View.VISIBLE
                }
            }
            //刷新空布局显示
            refreshEmptyState()
        }

        /**
         * 虚拟键盘的特殊按钮，添加效果
         */
        private fun addKeyboardKey(type: Int, name: String) {
            // The type decides which pad is meant, and the view is inflated rather than
            // constructed.
            val keyBean = KeyBean()
            keyBean.setName(name)
            keyBean.type = type
            val directionView = DirectionView.inflate(activity)
            binding?.configLayout?.let { directionView.addToLayout(it, keyBean) }
            directionView.bindTouchListener(touchListener)
            onKeyViewAdded(directionView)
        }

        /**
         * 移动摇杆和鼠标，添加效果
         */
        private fun addRockerKey(type: Int, name: String) {
            // Built like addKeyboardKey, but with a TouchView placed in the layout.
            val keyBean = KeyBean()
            keyBean.setName(name)
            keyBean.type = type
            val touchView = TouchView(activity)
            binding?.configLayout?.let { touchView.addToLayout(it, keyBean) }
            touchView.bindTouchListener(touchListener)
            onKeyViewAdded(touchView)
        }
    }

    /**
     * 拖动控件时的触摸事件
     */
    private inner class TouchDragHandler : DragTouchListener() {

        /**
         * The delete zone bounds stay 0 until the first ACTION_DOWN without custom move computes
         * them. deleteLeft == 0 marks them as not yet computed.
         */
        private var deleteTop = 0
        private var deleteLeft = 0
        private var deleteRight = 0

        private val gestureDetector: GestureDetector

        init {
            // touchListener is created when the dialog object is built, while binding is still
            // null, so the context passed here is null.
            gestureDetector = GestureDetector(binding?.configLayout?.context, DragGestureListener())
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            hasEdited = true

            when (event.action) {
                // The delete strip is shown, and the option bar hidden, only when the system move
                // is in use.
                MotionEvent.ACTION_DOWN -> if (!useCustomMove) {
                    if (deleteLeft == 0) {
                        val metrics = DisplayMetrics()
                        (v.context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                            .getMetrics(metrics)
                        // With a width of 1080 px: deleteTop = 54, deleteLeft = 540 - 216 = 324,
                        // deleteRight = 540 + 216 = 756.
                        deleteTop = (metrics.widthPixels * 0.05f).toInt()
                        deleteLeft = (metrics.widthPixels / 2) - (4 * deleteTop)
                        deleteRight = (metrics.widthPixels / 2) + (4 * deleteTop)
                    }

                    //显示删除button
                    binding?.deleteLayout?.visibility = View.VISIBLE
                    binding?.optionLayout?.visibility = View.GONE
                }

                MotionEvent.ACTION_UP -> {
                    if (isInDeleteZone(v)) {
                        // The dropped view is removed from its parent, and the empty state is then
                        // refreshed against the smaller child count.
                        val parent = v.parent as ViewGroup
                        parent.removeView(v)
                        binding?.deleteLayout?.visibility = View.INVISIBLE
                        refreshEmptyState()
                    }

                    //隐藏删除button
                    binding?.deleteLayout?.visibility = View.GONE
                    binding?.optionLayout?.visibility = View.VISIBLE
                }
                MotionEvent.ACTION_MOVE -> {
                    val isIn = isInDeleteZone(v)
                    // While dragging, the strip turns red as soon as the view is inside the zone
                    // and black once it leaves.
                    binding?.deleteLayout?.setBackgroundResource(
                        if (isIn) R.drawable.bg_edit_key_delete_red
                        else R.drawable.bg_edit_key_delete_black
                    )
                }
            }

            // DragGestureListener overrides nothing, so the detector mostly reports false and the
            // superclass's drag handling decides the result.
            val result: Boolean = gestureDetector.onTouchEvent(event)
            return result || super.onTouch(v, event)
        }

        /**
         * Trace with the 1080 px bounds and a 100 px wide view: it counts when its top is above y
         * = 54 and its x lies between 224 and 756. In other words, any horizontal overlap with the
         * strip counts.
         */
        private fun isInDeleteZone(v: View) = v.y.toInt() < deleteTop
                && v.x.toInt() > deleteLeft - v.width
                && v.x.toInt() < deleteRight

        /**
         * No callbacks are overridden, so every gesture falls back to the SimpleOnGestureListener
         * defaults.
         */
        private inner class DragGestureListener internal constructor() : GestureDetector.SimpleOnGestureListener()
    }
}
