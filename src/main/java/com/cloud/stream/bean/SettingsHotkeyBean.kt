/*
 * Replays a key combination through the KeyEventMapper from AppHolder: doClick starts a recursive
 * walk that holds each key down until every later key has been pressed and released.
 */
package com.cloud.stream.bean

import app.holder.AppHolder
import app.input.KeyEventMapper

open class SettingsHotkeyBean(var name: String, open var iconRes: Int, var keys: List<Int>) {
    var keyMapper: KeyEventMapper = AppHolder.getInstance().keySender



    // Presses the keys in list order and releases them in reverse order.
    private fun doKeyEvent(list:List<Int>, i:Int){
        val next = i + 1
        // Keys must be non-empty, since index 0 is read unconditionally.
        val keyCode = list[i]
        keyMapper.sendKey(keyCode, 1)
        try {
            // With three keys, presses take about 150 ms before the first release; an interrupt is
            // only printed and the sequence continues.
            Thread.sleep(50)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        if (next < list.size){
            doKeyEvent(list, next)
        }
        keyMapper.sendKey(keyCode, 0)
    }


    open fun doClick() {
        doKeyEvent(keys,0)
    }


}
