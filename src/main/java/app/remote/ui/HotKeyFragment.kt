/*
 * Shows a six-column grid of remote-control actions, which are power commands and key-code hot
 * keys. The adapter builds its fixed item list once, in its constructor. At that point it reads
 * SettingsCache.privacyScreenOn to choose the screen-blocking entry, so a later change in privacy
 * state appears only when a new adapter is created. Each view holder binds an item's name and top
 * icon. It sends taps to a PowerOptionClickListener built from the holder and this fragment.
 */
package app.remote.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.holder.AppHolder
import app.remote.binding.RecyclerBaseBinding
import app.remote.binding.TextItemBinding
import app.ui.base.BindingFragment
import app.ui.base.BindingListAdapter
import cloud.quanerel.remote.R
import com.cloud.stream.bean.SettingsCommandBean
import com.cloud.stream.bean.SettingsHotkeyBean

class HotKeyFragment() : BindingFragment<RecyclerBaseBinding>() {
    lateinit var dialog: SettingsDialog

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_key
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Six columns, so the six items built by HotKeyAdapter fill a single row.
        val layoutManager = GridLayoutManager(activity,6)
        binding.recyclerView.layoutManager = layoutManager
        val context = binding.root.context
        binding.recyclerView.adapter = HotKeyAdapter(context)
    }
    inner class HotKeyAdapter(context: Context) : BindingListAdapter<HotKeyViewHolder>() {
        init{
            // The privacy flag is read only here, and the list is not rebuilt when StreamModel
            // later rewrites it.
            val isPrivacyScreenOn = SettingsCache.privacyScreenOn
            Log.d("dlc","privacy doClick2 isPrivacyScreenOn $isPrivacyScreenOn")
            // Command beans take a numeric command id first (2, 1, 5, then 4 or 3). Hot-key beans
            // take a list of key codes: 171 plus a letter key. The last entry depends on the
            // privacy flag: command 4 with the selector icon when the flag is on, otherwise
            // command 3 with the plain icon.
            val list = arrayListOf<Any>(
                SettingsCommandBean(2,R.drawable.ic_settings_exit_stream_selector,getString(R.string.shutdown)),
                SettingsHotkeyBean(getString(R.string.lock),
                R.drawable.ic_settings_lock_selector,
                arrayListOf(171,KeyEvent.KEYCODE_L)),
                SettingsCommandBean(1,R.drawable.ic_settings_reboot_selector,getString(R.string.reboot)),
                SettingsHotkeyBean(getString(R.string.back_desk),
                R.drawable.ic_settings_desktop_selector,
                arrayListOf(171,KeyEvent.KEYCODE_D)),
                SettingsCommandBean(5,R.drawable.ic_settings_black_screen_selector,getString(R.string.switch_screen)),
                if(isPrivacyScreenOn) SettingsCommandBean(4,R.drawable.ic_settings_black_screen_selector,getString(R.string.block_screen)) else SettingsCommandBean(3,R.drawable.ic_settings_black_screen,getString(R.string.block_screen))
            )
            items = list
        }

        override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
            return HotKeyViewHolder(parent)
        }
    }
    inner class HotKeyViewHolder(parent: RecyclerView) : BindingListAdapter.BindingViewHolder<TextItemBinding>(parent, R.layout.item_hot_key){
        lateinit var bean: SettingsHotkeyBean
        val clickListener: PowerOptionClickListener
        init {
            val appHolder = AppHolder.getInstance()
            // Each holder keeps one listener for its whole life and reattaches it on every bind.
            clickListener = PowerOptionClickListener(this,this@HotKeyFragment)
        }

        override fun bind(position: Int) {
            // getOrNull gives null rather than throwing when the position is past the end of the
            // list.
            val item = adapter.items?.getOrNull(position)
            bean = item as SettingsHotkeyBean
            binding.nameText.text = bean.name
            binding.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,bean.iconRes,0, 0)
            binding.root.setOnClickListener(clickListener)
        }
    }
}
