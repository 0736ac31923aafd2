/*
 * Drives a keyboard layout editor. On create, it renders the layout that EditKeyboardActivity
 * supplies, if any, into configLayout, and the click listeners add hot keys, mouse buttons,
 * direction pads and rockers to that same layout. Every loaded or added key view gets the shared
 * TouchListener, which drags it through DragTouchListener, removes it when it is released over a
 * strip near the top centre, and opens KeyEditDialog on a tap. ToggleListener closes the
 * previously opened add panel when another one opens. Saving exports configLayout under a chosen
 * name, replaces any stored entry with that name, then finishes.
 */
package app.keyboard.edit

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.appctx.AppContext
import app.appctx.ToastUtils
import app.ui.base.BaseDialog
import app.ui.base.BasePresenter
import app.ui.base.BaseView
import cloud.quanerel.remote.R
import com.cloud.common.bean.KeyboardListBean
import com.cloud.common.bean.gen.KeyboardListBeanDao
import com.cloud.stream.bean.KeyBean
import com.cloud.stream.bean.KeyboardBean
import com.cloud.stream.ui.edit.EditKeyboardActivity
import com.cloud.stream.ui.keyboard.view.DirectionView
import app.keyview.KeyEditable as IKeyView
import com.cloud.stream.ui.keyboard.view.TouchView
import com.cloud.stream.ui.view.VirtualKeyboard
import db.DbManager
import preset.KeyboardPresets
import dialog.KeyEditDialog
import app.dialog.NameInputDialog as SaveNameDialog
import app.task.UiRunnable
import keyboardlayout.KeyboardLayoutBuilder
import app.keyview.KeyView
import app.keyview.MouseSwitchKeyView
import app.keytouch.DragTouchListener

class KeyboardEditPresenter : BasePresenter() {
    /**
     * Assigned in onCreate from getView(), so no listener or callback here may touch it before
     * onCreate has run.
     */
    lateinit var editView: KeyboardEditView
    /**
     * The layout being edited. It is null when the activity supplies none, and then the editor
     * starts empty and ResetCallback also leaves it empty.
     */
    private var keyboardListBean: KeyboardListBean? = null

    @JvmField
    val checkListener = ToggleListener()
    @JvmField
    val actionClickListener = SettingsClickListener(0, this)
    @JvmField
    val hotKeyClickListener = HotKeyClickListener()
    @JvmField
    val mouseClickListener = MouseClickListener()
    @JvmField
    val rockerClickListener = RockerClickListener()

    /**
     * One instance is shared by every key view, so the delete-zone bounds it computes are computed
     * once for all of them.
     */
    private val touchListener = TouchListener()

    override fun onCreate() {
        editView = getView() as KeyboardEditView

        // This cast requires the hosting activity to be an EditKeyboardActivity. Otherwise it
        // throws before anything is loaded.
        keyboardListBean = (activity as EditKeyboardActivity).info
        loadKeyboard()
    }

    /**
     * Reset to null by ResetCallback together with the layout reset.
     */
    @JvmField
    var lastPoint: Point? = null

    class ResetCallback(private val presenter: KeyboardEditPresenter) :
        BaseDialog.DialogCallback() {

        override fun onConfirm() {
            // Clearing first matters: loadKeyboard only adds views, so without this the stored
            // keys would be rendered on top of the edited ones. Reloading from keyboardListBean
            // throws away every unsaved change.
            presenter.editView.binding.configLayout.removeAllViews()
            presenter.loadKeyboard()
            presenter.refreshEmptyState()
            presenter.lastPoint = null
        }
    }

    fun showNameDialog() {
        SaveNameDialog().also {
            // Prefills the dialog with the stored name, or an empty message for a new layout, so
            // saving under the same name overwrites that layout.
            it.message = keyboardListBean.let { listBean -> if (listBean != null) listBean.name else "" }
            it.callback = object : SaveNameDialog.NameCallback() {
                override fun onNameEntered(name: String) {
                    // The export is taken when the name is confirmed, so it captures the layout
                    // exactly as edited at that moment.
                    val content = KeyboardLayoutBuilder.exportKeyboard(editView.binding.configLayout, name)
                    val bean = KeyboardListBean(name, content)
                    val keyboardListBeanDao = DbManager.daoSession.keyboardListBeanDao
                    // A saved keyboard with the same name is replaced
                    val existing = keyboardListBeanDao.queryBuilder()
                        .where(KeyboardListBeanDao.Properties.Name.eq(bean.name))
                        .build()
                        .unique()
                    // unique() returns null when no row matches, so a new name skips the delete
                    // and is simply inserted.
                    if (existing != null) {
                        KeyboardPresets.delete(existing)
                    }
                    keyboardListBeanDao.insert(bean)
                    // Closes the editor after saving; the user is not kept in the editor for
                    // further changes.
                    finish()
                }
            }
        }.showIn(getActivity())
    }

    /**
     * Does nothing when there is no stored layout. Otherwise it renders the stored keys and then
     * attaches the shared touch listener, since the rendered views would not react to drags or
     * taps without it.
     */
    private fun loadKeyboard() {
        keyboardListBean?.let {
            KeyboardLayoutBuilder.renderKeys(editView.binding.configLayout, KeyboardBean.get(it))

            val configLayout = editView.binding.configLayout

            // Every child is cast to IKeyView, so renderKeys must only put key views into
            // configLayout; any other child would throw here.
            for (i in 0 until configLayout.childCount) {
                val child = configLayout.getChildAt(i)
                (child as IKeyView).bindTouchListener(touchListener)
            }

            // Shown as soon as keys are loaded, matching what refreshEmptyState would decide for a
            // non-empty layout.
            editView.binding.addRestore.visibility = View.VISIBLE
        }
    }

    override fun createView(): BaseView {
        return KeyboardEditView()
    }

    fun hostActivity(): FragmentActivity = getActivity()

    /**
     * Makes the editor window fullscreen and removes its title bar.
     */
    override fun onStart() {
        getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns whether root holds any key view, and shows addRestore only in that case.
     */
    fun refreshEmptyState(): Boolean {
        val hasKeys = editView.binding.configLayout.childCount > 0
        editView.binding.addRestore.visibility = if (hasKeys) View.VISIBLE else View.GONE
        return hasKeys
    }

    /**
     * Handles the toggles that open the add panels. Each branch shows or hides its own panel from
     * the checked state, and uncheckOthers then closes the previous panel.
     */
    inner class ToggleListener : CompoundButton.OnCheckedChangeListener {
        /**
         * The toggle that was handled last. Unchecking it is what hides its panel through this
         * same listener.
         */
        private var lastChecked: CompoundButton? = null

        override fun onCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
            when (buttonView.id) {
                R.id.more -> {
                    // "more" only toggles optionLayout and returns early, so it never takes part in
                    // the one-panel-at-a-time rule that addKey, addMouse and addRocker follow.
                    editView.binding.optionLayout.visibility = if (checked) View.VISIBLE else View.GONE
                    return
                }

                R.id.addKey -> {
                    editView.binding.keyboardLayout.visibility = if (checked) View.VISIBLE else View.GONE
                }
                R.id.addMouse -> {
                    editView.binding.mouseBinding.root.visibility = if (checked) View.VISIBLE else View.GONE
                }

                R.id.addRocker -> {
                    editView.binding.rockerBinding.root.visibility = if (checked) View.VISIBLE else View.GONE
                }

                else -> return
            }

            // Reached only for addKey, addMouse and addRocker, for both checking and unchecking.
            uncheckOthers(buttonView)
        }

        /**
         * Trace, with addKey last handled and addMouse newly checked: previous is addKey, so
         * addKey.isChecked = false re-enters onCheckedChanged, which hides keyboardLayout and
         * calls uncheckOthers(addKey). There, previous equals addKey, so nothing is unchecked and
         * lastChecked stays addKey. Back in the outer call, lastChecked becomes addMouse.
         */
        private fun uncheckOthers(button: CompoundButton) {
            val previous = lastChecked
            // When the user unchecks the current toggle itself, button equals previous, so nothing
            // else changes and lastChecked keeps that toggle.
            if (previous != null && button !== previous) {
                previous.isChecked = false
            }
            lastChecked = button
        }


    }

    /**
     * Adds single keys directly. While addHotKeyLayout is visible, it instead collects pressed
     * keys into one combination key that is added on save.
     */
    inner class HotKeyClickListener : View.OnClickListener {
        /**
         * The combination being built. It stays null until the first non-Back key is pressed in
         * combination mode.
         */
        private var pendingKey: KeyBean? = null

        override fun onClick(v: View) {
            when (v.id) {
                R.id.addHotKey -> {
                    // Enters combination mode; the key branch below checks addHotKeyLayout's
                    // visibility to decide which mode applies.
                    editView.binding.addHotKey.visibility = View.GONE
                    editView.binding.addHotKeyLayout.visibility = View.VISIBLE
                }
                R.id.addHotKeySave -> {
                    // An empty combination adds nothing, but the panel is still reset below.
                    pendingKey?.also {
                        KeyView(getActivity()).run {
                            addToLayout(editView.binding.configLayout, it)
                            bindTouchListener(touchListener)
                            postDelayedAdd(this)
                        }

                        refreshEmptyState()
                        // Cleared so that the next combination starts from a new KeyBean(130).
                        pendingKey = null
                        editView.binding.let {
                            it.addHotKeyName.visibility = View.GONE
                            it.addHotKeyName.text = ""
                        }
                    }

                    // Returns to single-key mode, because addHotKeyLayout is hidden again.
                    editView.binding.let {
                        it.addHotKey.visibility = View.VISIBLE
                        it.addHotKeyLayout.visibility = View.GONE
                        it.addHotKeyName.text = ""
                        it.addHotKeyName.visibility = View.GONE
                    }

                    pendingKey?.cancel()
                }
                R.id.addHotKeyCancel -> {
                    editView.binding.let {
                        it.addHotKey.visibility = View.VISIBLE
                        it.addHotKeyLayout.visibility = View.GONE
                        it.addHotKeyName.text = ""
                        it.addHotKeyName.visibility = View.GONE
                    }

                    // cancel() runs on the pending bean, but pendingKey still refers to it, so a
                    // later combination continues with that same bean.
                    pendingKey?.cancel()
                }
                else -> {
                    // Any other clicked TextView is taken to be a keyboard key whose tag is a
                    // VirtualKeyboard.Key. Another tag type would throw at the cast.
                    if (v is TextView) {
                        var key = v.tag as VirtualKeyboard.Key
                        // Repeatable keys are swapped for their numpad version. The view's id and
                        // tag are overwritten as well, so later clicks on this view use the numpad
                        // key and its keyCode.
                        if (key.repeatable) {
                            key = key.toNumpadKey()
                            v.id = key.keyCode
                            v.tag = key
                        }

                        // Single-key mode: the view's id is used as the key's code and its label
                        // as both name and title.
                        if (editView.binding.addHotKeyLayout.visibility == View.GONE) {
                            KeyView(getActivity()).run {
                                val keyBean = KeyBean(v.id, key.label).apply {
                                    title = key.label
                                }
                                addToLayout(editView.binding.configLayout, keyBean)
                                bindTouchListener(touchListener)
                                postDelayedAdd(this)
                            }
                            refreshEmptyState()
                        } else {
                            // "Back" removes the last key from the combination. addHotKeyName is hidden
                            // once the combination has no name left.
                            if ("Back" == key.label) {
                                if (pendingKey != null) {
                                    pendingKey?.removeHotKey()
                                    editView.binding.addHotKeyName.text = pendingKey?.name
                                    if (null == pendingKey?.name) {
                                        editView.binding.addHotKeyName.visibility = View.GONE
                                    }
                                }
                            } else {
                                if (pendingKey == null) {
                                    // The first key of a combination creates the holder bean that
                                    // later keys are added to.
                                    pendingKey = KeyBean(130)
                                }
                                // The !! cannot fail here, because pendingKey was set just above
                                // when it was null.
                                if ((pendingKey?.canAddHotKey())!!) {
                                    pendingKey?.addHotKey(v.id, key.label)
                                    editView.binding.addHotKeyName.visibility = View.VISIBLE
                                    editView.binding.addHotKeyName.text = pendingKey?.name
                                } else {
                                    // Shown when canAddHotKey refuses another key, so the
                                    // combination stays as it was.
                                    ToastUtils.show(AppContext.context.getString(R.string.toast_add_key_error))
                                }
                            }
                        }
                    }

                    // Runs for every key click, in either mode, so addRestore follows the current
                    // child count.
                    refreshEmptyState()
                }
            }
        }
    }

    /**
     * Each button adds one mouse key with its own type, icon name and label. Types 1, 2, 3, 5 and
     * 6 become plain KeyViews, and type 4 becomes a MouseSwitchKeyView.
     */
    inner class MouseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.mouse_left -> {
                    addMouseKey(1, "ic_key_mouse_left", AppContext.context.getString(R.string.mouse_left))
                }
                R.id.mouse_right -> {
                    addMouseKey(2, "ic_key_mouse_right", AppContext.context.getString(R.string.mouse_right))
                }
                R.id.mouse_middle -> {
                    addMouseKey(3, "ic_key_mouse_middle", AppContext.context.getString(R.string.mouse_middle))
                }
                // Built inline rather than through addMouseKey, because this key needs the
                // MouseSwitchKeyView class instead of KeyView.
                R.id.mouse_switch -> {
                    KeyBean(4, "ic_key_mouse_switch", AppContext.context.getString(R.string.mouse_switch)).also {
                        MouseSwitchKeyView(getActivity()).also { keyView ->
                            keyView.addToLayout(editView.binding.configLayout, it)
                            keyView.bindTouchListener(touchListener)
                            postDelayedAdd(keyView)
                        }
                    }
                }
                R.id.ic_mouse_scroll_up -> {
                    addMouseKey(5, "ic_mouse_scroll_up", AppContext.context.getString(R.string.wheel_up))
                }
                R.id.ic_mouse_scroll_down -> {
                    addMouseKey(6, "ic_mouse_scroll_down", AppContext.context.getString(R.string.wheel_down))
                }
                // Only unchecks addMouse, so hiding the panel is left to that toggle's
                // checked-change handling. The same id is handled by RockerClickListener, which
                // unchecks addRocker instead.
                R.id.close -> {
                    editView.binding.let {
                        it.addMouse.isChecked = false
                    }
                }
            }

            // Runs after every click, including close and clicks that add nothing.
            refreshEmptyState()
        }

        private fun addMouseKey(type: Int, tag: String, name: String) {
            val keyBean = KeyBean(type, tag, name)
            KeyView(getActivity()).also {
                it.addToLayout(editView.binding.configLayout, keyBean)
                it.bindTouchListener(touchListener)
                postDelayedAdd(it)
            }
        }
    }


    /**
     * Adds direction pads (types 11 and 12) as DirectionViews and rockers (types 13 to 17) as
     * TouchViews. It also closes the panel and pages between its two layouts.
     */
    inner class RockerClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.key_wasd -> {
                    addDirectionKey(11, AppContext.context.getString(R.string.key_wasd))
                }
                R.id.key_direction -> {
                    addDirectionKey(12, AppContext.context.getString(R.string.key_direction))
                }
                R.id.rocker_wasd -> {
                    addTouchKey(13, AppContext.context.getString(R.string.rocker_wasd))
                }
                R.id.rocker_direction -> {
                    addTouchKey(14, AppContext.context.getString(R.string.rocker_direction))
                }
                R.id.rocker_mouse -> {
                    addTouchKey(15, AppContext.context.getString(R.string.rocker_mouse))
                }
                R.id.rocker_mouse_left -> {
                    addTouchKey(16, AppContext.context.getString(R.string.rocker_mouse_left))
                }
                R.id.rocker_mouse_right -> {
                    addTouchKey(17, AppContext.context.getString(R.string.rocker_mouse_right))
                }
                R.id.close -> {
                    editView.binding.addRocker.isChecked = false
                }
                // next and previous swap which of the rocker panel's two pages is shown.
                R.id.next -> {
                    editView.binding.rockerBinding.rockerMouseLayout.visibility = View.VISIBLE
                    editView.binding.rockerBinding.rockerNormalLayout.visibility = View.GONE
                }
                R.id.previous -> {
                    editView.binding.rockerBinding.rockerMouseLayout.visibility = View.GONE
                    editView.binding.rockerBinding.rockerNormalLayout.visibility = View.VISIBLE
                }
            }
            refreshEmptyState()
        }

        /**
         * Unlike the mouse keys, the bean is built empty and given only a name and type, with no
         * icon tag.
         */
        private fun addDirectionKey(type: Int, name: String) {
            KeyBean().also {
                it.name = name
                it.type = type
                DirectionView.inflate(getActivity()).also { directionView ->
                    directionView.addToLayout(editView.binding.configLayout, it)
                    directionView.bindTouchListener(touchListener)
                    postDelayedAdd(directionView)
                }
            }
        }

        /**
         * Built the same way as addDirectionKey, but shown with a TouchView.
         */
        private fun addTouchKey(type: Int, name: String) {
            KeyBean().also {
                it.name = name
                it.type = type
                TouchView(getActivity()).also { rockerView ->
                    rockerView.addToLayout(editView.binding.configLayout, it)
                    rockerView.bindTouchListener(touchListener)
                    postDelayedAdd(rockerView)
                }
            }
        }
    }

    /**
     * Adds the editor's own behaviour on top of DragTouchListener's dragging. During a drag it
     * shows the delete strip and colours it by position; on release it deletes inside the strip or
     * treats a short touch as a tap.
     */
    private inner class TouchListener : DragTouchListener() {
        /**
         * These bounds are in screen pixels and stay 0 until the first ACTION_DOWN on any key
         * view.
         */
        private var topBound = 0
        private var leftBound = 0
        private var rightBound = 0

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // leftBound 0 marks the bounds as not computed yet, so the display is only
                    // queried on the first touch. The bounds then keep that first width.
                    if (leftBound == 0) {
                        val displayMetrics = DisplayMetrics()
                        val width = (v.context.applicationContext
                            .getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                            .defaultDisplay
                            .run {
                                getMetrics(displayMetrics)
                                displayMetrics.widthPixels
                            }

                        // Delete zone: a strip at the top, centered horizontally
                        topBound = (width * 0.05f).toInt()
                        // For example, with a width of 1920: topBound is 96, center is 960, range
                        // is 384, leftBound is 576 and rightBound is 1344.
                        val center = width / 2
                        val range = topBound * 4
                        leftBound = center - range
                        rightBound = center + range
                    }

                    // During a drag, the delete strip replaces the option bar. ACTION_UP swaps
                    // them back.
                    editView.binding.deleteLayout.visibility = View.VISIBLE
                    editView.binding.optionLayout.visibility = View.GONE

                }

                MotionEvent.ACTION_UP -> {
                    // This is checked before super.onTouch sees the event, so it uses the position
                    // set by the earlier move events.
                    if (isInDeleteZone(v)) {
                        (v.parent as ViewGroup).removeView(v)
                        editView.binding.deleteLayout.visibility = View.INVISIBLE
                        refreshEmptyState()
                    }

                    // moveCount and stillCount are inherited counters; low values make the release
                    // count as a tap, which opens the key's edit dialog.
                    if (moveCount < 5 && stillCount < 10) {
                        showKeyDialog(v.tag as KeyBean, KeyViewCallback(v))
                    }

                    // Runs on every release, so the strip is hidden even when nothing was deleted.
                    editView.binding.deleteLayout.visibility = View.GONE
                    editView.binding.optionLayout.visibility = View.VISIBLE
                }

                MotionEvent.ACTION_MOVE -> {
                    editView.binding.deleteLayout.setBackgroundResource(
                        if (isInDeleteZone(v)) R.drawable.bg_edit_key_delete_red
                        else R.drawable.bg_edit_key_delete_black
                    )
                }
            }

            // The superclass still gets every event, so the dragging itself happens there, and its
            // return value decides whether the event is consumed.
            return super.onTouch(v, event)
        }

        /**
         * Subtracting v.width lets a view count as inside when only its right part overlaps the
         * strip. With the numbers above and a 100 px wide view, x must be above 476 and below
         * 1344, and y below 96.
         */
        private fun isInDeleteZone(v: View) =
            v.y.toInt() < topBound && v.x.toInt() > leftBound - v.width && v.x.toInt() < rightBound

        /**
         * The dialog edits the bean stored in the view's tag, and the callback applies the result
         * back to that view.
         */
        private fun showKeyDialog(keyBean: KeyBean, callback: KeyEditDialog.Callback) {
            KeyEditDialog().also {
                it.bean = keyBean
                it.callback = callback
            }.showIn(getActivity())
        }

        /**
         * Requires the view to be an IKeyView. Every view added in this presenter gets this
         * listener through IKeyView's bindTouchListener.
         */
        inner class KeyViewCallback(private val view: View) : KeyEditDialog.Callback() {
            override fun onKeyAdded(tag: Int, name: String) {
                (view as IKeyView).setSizeAndText(tag, name)
            }
        }
    }

    /**
     * Save prompt: confirming opens the name dialog that stores the layout, and cancelling closes
     * the editor without saving.
     */
    class DialogCallback(private val presenter: KeyboardEditPresenter) : BaseDialog.DialogCallback() {
        override fun onConfirm() {
            presenter.showNameDialog()
        }

        override fun onCancel() {
            presenter.finish()
        }

    }

    companion object {
        /**
         * The new view is placed on the grid by UiRunnable 2 3 ms later, once it has been added
         * and measured.
         */
        private fun KeyboardEditPresenter.postDelayedAdd(view: View) {
            // As an extension on the presenter, it can be called without a qualifier from the
            // inner listeners, and it passes the presenter itself to UiRunnable. postDelayed runs
            // the runnable on the view's UI thread after the current click has been handled.
            view.postDelayed(UiRunnable(2, this, view), 3)
        }
    }
}
