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
enum class CharacterCode(
    override val id: String,
    @StringRes override var displayName: Int
) : StarConfigurationOption {
    Default("default", R.string.AldeRoValue_Default),
    /**
     * SingleByte's id is "none", not its constant name, and the descriptor name at "none" below
     * must stay identical to it.
     */
    SingleByte("none", R.string.AldeRoValue_CharacterCode_SingleByte),
    Gb2312("gb2312", R.string.AldeRoValue_CharacterCode_SimplifiedChinese_GB2312),
    Gb18030("gb18030", R.string.AldeRoValue_CharacterCode_SimplifiedChinese_GB18030),
    Big5("big5", R.string.AldeRoValue_CharacterCode_TraditionalChinese),
    ShiftJis("shift_jis", R.string.AldeRoValue_CharacterCode_Japanese);

    object Serializer : z_2<CharacterCode> {
        /**
         * 6 must equal the constant count, and the names below must follow declaration order,
         * because the encoded form is the ordinal.
         */
        override val descriptor: f_2 = u_2(
            "com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterCode",
            6
        )
            .apply {
                k("default", false)
                k("none", false)
                k("gb2312", false)
                k("gb18030", false)
                k("big5", false)
                k("shift_jis", false)
            }

        override fun a(): Array<b_2<*>> = arrayOf(
            s1_2,
            i0_2
        )

        /**
         * The decoded index is used without a range check; anything outside 0..5 throws
         * ArrayIndexOutOfBoundsException.
         */
        override fun c(decoder: e_2): CharacterCode =
            CharacterCode.values()[
                decoder.r(descriptor),
            ]

        /**
         * Example: ShiftJis is encoded as 5, its ordinal, not as "shift_jis".
         */
        override fun d(encoder: ea.f_2, value: CharacterCode) {
            encoder.o(descriptor, value.ordinal)
        }
    }

    companion object {
        private val cachedSerializer: b_2<CharacterCode> by lazy(LazyThreadSafetyMode.PUBLICATION) {
            Serializer
        }

        fun serializer() = cachedSerializer
    }
}
