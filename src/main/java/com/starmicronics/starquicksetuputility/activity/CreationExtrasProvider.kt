/*
 * Supplies ViewModel creation extras on demand, taking the given producer's result when one is set
 * and falling back to the activity's default extras.
 */
package com.starmicronics.starquicksetuputility.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override
    fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: activity.defaultViewModelCreationExtras
    }
}
