package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations

import ba.b_2
import ba.h_2
import da.f_2
import encoding.e_2
import fa.u_2
import fa.z_2

/**
 * Only ordinals are encoded and decoded, so reordering or inserting constants changes what
 * previously stored values decode to.
 */
@h_2
enum class ConfigurationSelftestAfterWriting {
    None,
    All,
    Msw,
    Bluetooth,
    Network,
    Printer,
    Version;

    object Serializer : z_2<ConfigurationSelftestAfterWriting> {
        /**
         * The count 7 and the seven names below must match the constants one-to-one, in
         * declaration order.
         */
        override val descriptor: f_2 = u_2(
            "com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.ConfigurationSelftestAfterWriting",
            7
        )
            .apply {
                k("none", false)
                k("all", false)
                k("msw", false)
                k("bluetooth", false)
                k("network", false)
                k("printer", false)
                k("version", false)
            }

        override fun a(): Array<b_2<*>> = arrayOf()

        override fun c(decoder: e_2): ConfigurationSelftestAfterWriting =
            ConfigurationSelftestAfterWriting.values()[decoder.r(descriptor)]

        override fun d(encoder: ea.f_2, value: ConfigurationSelftestAfterWriting) {
            encoder.o(descriptor, value.ordinal)
        }
    }

    companion object {
        /**
         * PUBLICATION lets concurrent first calls each run this block, but only one result is
         * kept, and every run yields the same Serializer object.
         */
        private val cachedSerializer: b_2<ConfigurationSelftestAfterWriting> by lazy(LazyThreadSafetyMode.PUBLICATION) {
            Serializer
        }

        fun serializer() = cachedSerializer
    }
}
