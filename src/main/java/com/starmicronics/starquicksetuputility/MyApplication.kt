/*
 * Exposes the running application object through instance, which stays null until onCreate has
 * run.
 */
package com.starmicronics.starquicksetuputility

import app.di.BaseApplication

class MyApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        var instance: MyApplication? = null
            private set
    }
}
