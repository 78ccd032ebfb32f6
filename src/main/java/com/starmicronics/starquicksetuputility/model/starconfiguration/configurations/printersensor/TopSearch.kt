/*
 * Holds the top-search settings of the printer sensor configuration as five optional parts. It
 * converts them to and from a structured format with a hand-written kotlinx.serialization
 * serializer. The descriptor gives each property an index from 0 to 4 and a serial name, and
 * serialize and deserialize reach the properties only through those indices, so all three must
 * stay in step. Encoding writes each part under its serial name. Decoding fills local variables by
 * index and then builds a new TopSearch from them. The file-level Suppress turns off the
 * compiler's visibility errors for this whole file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Every property defaults to null, which is also what deserialize leaves for any key missing from
 * the input.
 */
@Serializable(with = TopSearch.TopSearchSerializer::class)
data class TopSearch(
    var control: SimpleSelection? = null,

    var sensor: TopSearchSensor? = null,

    var powerOn: TopSearchPowerOn? = null,

    var coverClose: TopSearchCoverClose? = null,

    val blackMark: BlackMark? = null
) {

    object TopSearchSerializer: KSerializer<TopSearch> {
        /**
         * The element order here sets the indices 0 to 4 that serialize and deserialize use, so
         * inserting or reordering an element would send keys to the wrong property. isOptional =
         * true lets input leave out any of the five keys.
         */
        override val descriptor = buildClassSerialDescriptor("com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.TopSearch") {
            element<SimpleSelection?>("control", isOptional = true)

            element<TopSearchSensor?>("sensor", isOptional = true)

            // Multi-word properties use snake_case serial names, so the input key power_on fills
            // powerOn, and cover_close and black_mark follow the same pattern.
            element<TopSearchPowerOn?>("power_on", isOptional = true)

            element<TopSearchCoverClose?>("cover_close", isOptional = true)

            element<BlackMark?>("black_mark", isOptional = true)
        }

        // Null elements are skipped unless the format asks for defaults to be encoded
        override fun serialize(encoder: Encoder, value: TopSearch) = encoder.encodeStructure(descriptor) {
            // Example: with a format that does not encode defaults, TopSearch(control = c) writes
            // only the control element, and the four null parts produce no key.
            if (shouldEncodeElementDefault(descriptor, 0) || value.control != null) {
                encodeNullableSerializableElement(descriptor, 0, SimpleSelection.serializer(), value.control)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.sensor != null) {
                encodeNullableSerializableElement(descriptor, 1, TopSearchSensor.serializer(), value.sensor)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.powerOn != null) {
                encodeNullableSerializableElement(descriptor, 2, TopSearchPowerOn.serializer(), value.powerOn)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.coverClose != null) {
                encodeNullableSerializableElement(descriptor, 3, TopSearchCoverClose.serializer(), value.coverClose)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.blackMark != null) {
                encodeNullableSerializableElement(descriptor, 4, BlackMark.serializer(), value.blackMark)
            }
        }

        override fun deserialize(decoder: Decoder): TopSearch = decoder.decodeStructure(descriptor) {
            var control: SimpleSelection? = null
            var sensor: TopSearchSensor? = null
            var powerOn: TopSearchPowerOn? = null
            var coverClose: TopSearchCoverClose? = null
            var blackMark: BlackMark? = null

            // Sequential mode reads all five elements in descriptor order without asking for
            // indices, so it relies on the format supplying every element in that order.
            if (decodeSequentially()) {
                control = decodeNullableSerializableElement(descriptor, 0, SimpleSelection.serializer())
                sensor = decodeNullableSerializableElement(descriptor, 1, TopSearchSensor.serializer())
                powerOn = decodeNullableSerializableElement(descriptor, 2, TopSearchPowerOn.serializer())
                coverClose = decodeNullableSerializableElement(descriptor, 3, TopSearchCoverClose.serializer())
                blackMark = decodeNullableSerializableElement(descriptor, 4, BlackMark.serializer())

            }
            else {
                // Otherwise the format reports which index comes next, so keys may arrive in any
                // order or be absent. For example, input holding only sensor yields index 1 and
                // then DECODE_DONE, which leaves the other four null.
                loop@ while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop

                        // The current value is passed in as the previous value and the result is
                        // assigned back, so when a key appears twice the variable holds the later
                        // decode.
                        0 -> control = decodeNullableSerializableElement(descriptor, 0, SimpleSelection.serializer(), control)

                        1 -> sensor = decodeNullableSerializableElement(descriptor, 1, TopSearchSensor.serializer(), sensor)

                        2 -> powerOn = decodeNullableSerializableElement(descriptor, 2, TopSearchPowerOn.serializer(), powerOn)

                        3 -> coverClose = decodeNullableSerializableElement(descriptor, 3, TopSearchCoverClose.serializer(), coverClose)

                        4 -> blackMark = decodeNullableSerializableElement(descriptor, 4, BlackMark.serializer(), blackMark)

                        else -> throw UnknownFieldException(i)
                    }
                }
            }

            // The arguments are positional and must follow the constructor order: control, sensor,
            // powerOn, coverClose, blackMark.
            TopSearch(
                control,
                sensor,
                powerOn,
                coverClose,
                blackMark
            )
        }
    }
}
