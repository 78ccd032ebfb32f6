package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character

import androidx.annotation.StringRes
import ba.b_2
import ba.h_2
import com.starmicronics.starquicksetuputility.R
import da.f_2
import encoding.e_2
import fa.i0_2
import fa.s1_2
import fa.u_2
import fa.z_2
import app.aldero.items.StarConfigurationOption

@h_2
enum class CharacterAnkPitch(
    override val id: String,
    @StringRes override var displayName: Int
) : StarConfigurationOption {
    Default("default", R.string.AldeRoValue_Default),
    Standard("standard", R.string.AldeRoValue_AnkCharacterPitch_Standard),
    Wide("wide", R.string.AldeRoValue_AnkCharacterPitch_Wide);

    object Serializer : z_2<CharacterAnkPitch> {
        override val descriptor: f_2 = u_2(
            "com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterAnkPitch",
            3
        )
            .apply {
                // These names repeat the constants' ids in the same order; the count 3 above must
                // equal the number of constants.
                k("default", false)
                k("standard", false)
                k("wide", false)
            }

        override fun a(): Array<b_2<*>> = arrayOf(
            s1_2,
            i0_2
        )

        /**
         * The decoded index is used without a range check; anything outside 0..2 throws
         * ArrayIndexOutOfBoundsException.
         */
        override fun c(decoder: e_2): CharacterAnkPitch =
            CharacterAnkPitch.values()[
                decoder.r(descriptor),
            ]

        override fun d(encoder: ea.f_2, value: CharacterAnkPitch) {
            encoder.o(descriptor, value.ordinal)
        }
    }

    companion object {
        private val cachedSerializer: b_2<CharacterAnkPitch> by lazy(LazyThreadSafetyMode.PUBLICATION) {
            Serializer
        }

        fun serializer() = cachedSerializer
    }
}
