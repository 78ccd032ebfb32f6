/*
 * Returns the activity's ViewModelStore on each call, giving lazy view model lookups the
 * activity's own store.
 */
package com.starmicronics.starquicksetuputility.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
