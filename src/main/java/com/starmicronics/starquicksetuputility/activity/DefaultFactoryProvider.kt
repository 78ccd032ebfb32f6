/*
 * Hands out the activity's default ViewModel factory each time it is invoked, for use as a lazy
 * factory source.
 */
package com.starmicronics.starquicksetuputility.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override
    fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
