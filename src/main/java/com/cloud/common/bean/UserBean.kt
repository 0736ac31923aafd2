/*
 * Keeps one set of credentials in SpHelper preferences under N_KEY and P_KEY. Login state depends
 * only on whether a name string is stored.
 */
package com.cloud.common.bean

import app.appctx.SpHelper

class UserBean {
    var name: String? = null
    var password: String? = null

    companion object {
        const val N_KEY = "N_KEY"
        const val P_KEY = "P_KEY"
        fun isLogin(): Boolean {
            return SpHelper.preferences.getString(N_KEY, null) != null
        }

        @JvmStatic
        fun load(): UserBean {
            val userBean = UserBean()
            // A missing key gives an empty string here, not null, so a logged-out user loads as
            // blank credentials.
            userBean.name = SpHelper.preferences.getString(N_KEY, "")
            userBean.password = SpHelper.preferences.getString(P_KEY, "")
            return userBean
        }

        @JvmStatic
        fun clear() {
            SpHelper.putString(N_KEY,null)
            SpHelper.putString(P_KEY,null)
        }

        fun save(name: String, password: String) {
            SpHelper.putString(N_KEY,name);
            SpHelper.putString(P_KEY,password);
        }
    }

}
