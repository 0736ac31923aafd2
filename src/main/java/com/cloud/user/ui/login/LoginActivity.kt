/*
 * Login screen at route /login/login; all behaviour comes from the LoginPresenter it returns, and
 * onCreate only defers to the base class.
 */
package com.cloud.user.ui.login

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.cloud.common.base.BaseActivity
import app.ui.base.BasePresenter
import login.LoginPresenter

@Route(path = "/login/login")
class LoginActivity : BaseActivity() {
    override fun createPresenter(): BasePresenter {
        return LoginPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
