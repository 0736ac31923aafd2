/*
 * Gives each activity a presenter, wires it to its view, and forwards lifecycle callbacks and
 * input events to it. onCreate pushes the activity on the shared stack, builds the presenter,
 * gives it the activity and a view, and calls its onStart. Only then does it run super.onCreate,
 * attach the view and call presenter.onCreate. onDestroy stops the presenter and pops the
 * activity. For key and generic motion events the presenter goes first, and the framework handles
 * them only when it returns false; touch events reach both.
 */
package com.cloud.common.base

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import app.ui.base.BasePresenter
import java.util.Stack

abstract class BaseActivity : FragmentActivity() {

    /**
     * Set in onCreate, so a subclass reading it before calling super.onCreate gets
     * UninitializedPropertyAccessException.
     */
    public lateinit var presenter: BasePresenter
    abstract fun createPresenter(): BasePresenter

    companion object {
        /**
         * Shared by every BaseActivity. onCreate pushes and onDestroy removes the activity being
         * destroyed.
         */
        @JvmField
        val activityStack = Stack<FragmentActivity>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activityStack.push(this)
        presenter = createPresenter()
        presenter.apply {
            activity = this@BaseActivity
            this.view = createView()
            getView().presenter = this
            // The presenter's onStart runs before the framework's onCreate and before the view is
            // attached.
            onStart()
        }
        super.onCreate(savedInstanceState)
        presenter.getView().attach(this)
        presenter.onCreate()
        Log.e("classname-------    ", this.javaClass.simpleName)
    }

    override fun dispatchGenericMotionEvent(ev: MotionEvent?): Boolean {
        return presenter.dispatchGenericMotionEvent(ev) || super.dispatchGenericMotionEvent(ev)
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return presenter.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The presenter only observes touches: its result is ignored and the framework always
        // dispatches the event.
        presenter.onMotionEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is stopped after the framework's onDestroy has finished.
        presenter.onStop()
        activityStack.remove(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return presenter.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return presenter.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event)
    }


    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each focus change, whether gained or lost, calls the presenter's onBackPressed.
        presenter.onBackPressed()
    }


}
