/*
 * Turns a settings entry into one setSettingInt call on the StreamManager singleton, picked by
 * type; doClick here replaces the parent's key-press sequence, so the KeyCodes.keys handed to the
 * parent are never sent.
 */
package com.cloud.stream.bean

import keycode.KeyCodes
import stream.app.StreamManager

class SettingsCommandBean(
    var type: Int, override var iconRes: Int, name: String
) : SettingsHotkeyBean(name, iconRes, KeyCodes.keys) {
    override fun doClick() {
        // A type outside the five constants falls into the empty branch, so the click does
        // nothing.
        when (type) {
            REBOOT -> StreamManager.getInstance().setSettingInt(4104, 0)
            SHUTDOWN -> StreamManager.getInstance().setSettingInt(4105, 0)
            PRIVACYSCREENON -> StreamManager.getInstance().setSettingInt(4106, 1)
            PRIVACYSCREENOFF -> StreamManager.getInstance().setSettingInt(4106, 0)
            SWITCHSCREEN -> StreamManager.getInstance().setSettingInt(4107, 0)
            else -> {}
        }
    }

    companion object {
        const val REBOOT: Int = 1
        const val SHUTDOWN: Int = 2
        const val PRIVACYSCREENON: Int = 3
        const val PRIVACYSCREENOFF: Int = 4
        const val SWITCHSCREEN: Int = 5
    }
}
