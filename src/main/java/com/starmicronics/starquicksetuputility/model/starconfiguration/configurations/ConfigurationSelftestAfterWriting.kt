/*
 * Names seven choices, None, All and five single ones, and gives them a hand-written
 * kotlinx.serialization serializer that writes each value as its ordinal against an enum
 * descriptor. The descriptor, serialize and deserialize all depend on one shared order of
 * constants. The file-level suppression lets the code reach EnumDescriptor and GeneratedSerializer
 * in kotlinx.serialization.internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.GeneratedSerializer

@Serializable(with = ConfigurationSelftestAfterWriting.Serializer::class)
enum class ConfigurationSelftestAfterWriting {
    None,
    All,
    Msw,
    Bluetooth,
    Network,
    Printer,
    Version;

    object Serializer : GeneratedSerializer<ConfigurationSelftestAfterWriting> {
        override val descriptor: SerialDescriptor = EnumDescriptor(
            "com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.ConfigurationSelftestAfterWriting",
            7
        )
            .apply {
                // Element i must name constant i. For example, Network has ordinal 4 and sits at
                // index 4 here, so a name-based format writes it as "network" and reads "network"
                // back as values()[4].
                addElement("none", false)
                addElement("all", false)
                addElement("msw", false)
                addElement("bluetooth", false)
                addElement("network", false)
                addElement("printer", false)
                addElement("version", false)
            }

        /**
         * Returns no child serializers, since the value is written as a single enum index.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

        override fun deserialize(decoder: Decoder): ConfigurationSelftestAfterWriting =
            ConfigurationSelftestAfterWriting.values()[decoder.decodeEnum(descriptor)]

        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ConfigurationSelftestAfterWriting) {
            encoder.encodeEnum(descriptor, value.ordinal)
        }
    }
}
