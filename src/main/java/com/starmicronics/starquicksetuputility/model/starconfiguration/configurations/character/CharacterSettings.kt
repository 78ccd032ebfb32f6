/*
 * Holds eight optional character settings for a printer configuration and serializes them with a
 * hand-written kotlinx.serialization serializer. The descriptor gives each setting a snake_case
 * serial name at a fixed index from 0 to 7. Both serialize and deserialize address elements only
 * by these indices, so the descriptor order, the encode blocks and the decode branches must stay
 * in step. Encoding skips null settings unless the format asks for defaults. Decoding starts every
 * setting at null, fills in only the keys present, and then builds the data class. The suppression
 * lets the file use members the compiler would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Binds the class to the custom serializer below instead of a generated one, so the serial names
 * and the skipping of nulls come from that object, not from the property names.
 */
@Serializable(with = CharacterSettingsSerializer::class)
data class CharacterSettings(
  var characterCode: CharacterCode? = null,
  var specialRegion: CharacterSpecialRegion? = null,
  var internationalCharacter: CharacterInternationalCharacter? = null,
  var largeFont: SimpleSelection? = null,
  var codePage: CharacterCodePage? = null,
  var zeroStyle: CharacterZeroStyle? = null,
  var kanjiCharacterPitch: CharacterKanjiPitch? = null,
  var ankCharacterPitch: CharacterAnkPitch? = null,
) {
  // Uses the serial names of the configuration keys
  override fun toString(): String =
    "Character(character_code=$characterCode, special_region=$specialRegion, international_character=$internationalCharacter" +
      ", large_font=$largeFont, code_page=$codePage, zero_style=$zeroStyle, kanji_character_pitch=$kanjiCharacterPitch" +
      ", ank_character_pitch=$ankCharacterPitch)"
}

/**
 * Stateless singleton: the descriptor is built once and shared by every encode and decode call.
 */
object CharacterSettingsSerializer : KSerializer<CharacterSettings> {
  /**
   * The serial name ends in "Character", not "CharacterSettings", which matches the toString
   * comment above. Elements get indices in declaration order, so character_code is 0 and
   * ank_character_pitch is 7; inserting an element here shifts every later index used below.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
    "com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.Character"
  ) {
    // isOptional lets formats accept input with this key missing, and the nullable descriptor
    // allows an explicit null value for it.
    element("character_code", CharacterCode.serializer().nullable.descriptor, isOptional = true)
    element("special_region", CharacterSpecialRegion.serializer().nullable.descriptor, isOptional = true)
    element("international_character", CharacterInternationalCharacter.serializer().nullable.descriptor, isOptional = true)
    element("large_font", SimpleSelection.serializer().nullable.descriptor, isOptional = true)
    element("code_page", CharacterCodePage.serializer().nullable.descriptor, isOptional = true)
    element("zero_style", CharacterZeroStyle.serializer().nullable.descriptor, isOptional = true)
    element("kanji_character_pitch", CharacterKanjiPitch.serializer().nullable.descriptor, isOptional = true)
    element("ank_character_pitch", CharacterAnkPitch.serializer().nullable.descriptor, isOptional = true)
  }

  /**
   * Writes each setting under its descriptor index. Each block checks its own condition, so any
   * mix of null and non-null settings is valid.
   */
  override fun serialize(encoder: Encoder, value: CharacterSettings) {
    return encoder.encodeStructure(descriptor) {
      // null is the constructor default, so a null field counts as a default. For example, with
      // Json encodeDefaults off and characterCode = null, no character_code key is written. With
      // encodeDefaults on, the key is written and its null value is passed to the nullable
      // encoder.
      if (shouldEncodeElementDefault(descriptor, 0) || value.characterCode != null) {
        encodeNullableSerializableElement(
          descriptor,
          0,
          CharacterCode.serializer(),
          value.characterCode
        )
      }
      if (shouldEncodeElementDefault(descriptor, 1) || value.specialRegion != null) {
        encodeNullableSerializableElement(
          descriptor,
          1,
          CharacterSpecialRegion.serializer(),
          value.specialRegion
        )
      }
      if (shouldEncodeElementDefault(descriptor, 2) || value.internationalCharacter != null) {
        encodeNullableSerializableElement(
          descriptor,
          2,
          CharacterInternationalCharacter.serializer(),
          value.internationalCharacter
        )
      }
      if (shouldEncodeElementDefault(descriptor, 3) || value.largeFont != null) {
        encodeNullableSerializableElement(
          descriptor,
          3,
          SimpleSelection.serializer(),
          value.largeFont
        )
      }
      if (shouldEncodeElementDefault(descriptor, 4) || value.codePage != null) {
        encodeNullableSerializableElement(
          descriptor,
          4,
          CharacterCodePage.serializer(),
          value.codePage
        )
      }
      if (shouldEncodeElementDefault(descriptor, 5) || value.zeroStyle != null) {
        encodeNullableSerializableElement(
          descriptor,
          5,
          CharacterZeroStyle.serializer(),
          value.zeroStyle
        )
      }
      if (shouldEncodeElementDefault(descriptor, 6) || value.kanjiCharacterPitch != null) {
        encodeNullableSerializableElement(
          descriptor,
          6,
          CharacterKanjiPitch.serializer(),
          value.kanjiCharacterPitch
        )
      }
      // Index 7 is the last element; adding a setting needs a matching block with the next index
      // here and a branch in deserialize.
      if (shouldEncodeElementDefault(descriptor, 7) || value.ankCharacterPitch != null) {
        encodeNullableSerializableElement(
          descriptor,
          7,
          CharacterAnkPitch.serializer(),
          value.ankCharacterPitch
        )
      }
    }
  }

  override fun deserialize(decoder: Decoder): CharacterSettings {
    return decoder.decodeStructure(descriptor) {
      // Every local starts at null, matching the constructor defaults, so an element the input
      // never supplies ends up null.
      var characterCode: CharacterCode? = null
      var specialRegion: CharacterSpecialRegion? = null
      var internationalCharacter: CharacterInternationalCharacter? = null
      var largeFont: SimpleSelection? = null
      var codePage: CharacterCodePage? = null
      var zeroStyle: CharacterZeroStyle? = null
      var kanjiCharacterPitch: CharacterKanjiPitch? = null
      var ankCharacterPitch: CharacterAnkPitch? = null

      // The format reports that all elements arrive in descriptor order with none missing. Each
      // one is read once by its fixed index, and null is passed as the previous value.
      if (decodeSequentially()) {
        characterCode = decodeNullableSerializableElement(
          descriptor,
          0,
          CharacterCode.serializer(),
          null
        )
        specialRegion = decodeNullableSerializableElement(
          descriptor,
          1,
          CharacterSpecialRegion.serializer(),
          null
        )
        internationalCharacter = decodeNullableSerializableElement(
          descriptor,
          2,
          CharacterInternationalCharacter.serializer(),
          null
        )
        largeFont = decodeNullableSerializableElement(
          descriptor,
          3,
          SimpleSelection.serializer(),
          null
        )
        codePage = decodeNullableSerializableElement(
          descriptor,
          4,
          CharacterCodePage.serializer(),
          null
        )
        zeroStyle = decodeNullableSerializableElement(
          descriptor,
          5,
          CharacterZeroStyle.serializer(),
          null
        )
        kanjiCharacterPitch = decodeNullableSerializableElement(
          descriptor,
          6,
          CharacterKanjiPitch.serializer(),
          null
        )
        ankCharacterPitch = decodeNullableSerializableElement(
          descriptor,
          7,
          CharacterAnkPitch.serializer(),
          null
        )
      } else {
        // Holds the index that decodeElementIndex returned most recently; it is reused as the
        // branch selector below.
        var i = 0
        // Keyed mode: elements may arrive in any order or be absent, and the loop ends only when
        // the decoder returns DECODE_DONE.
        while (decodeElementIndex(descriptor).also { i = it } != CompositeDecoder.DECODE_DONE) {
          // Each index from 0 to 7 goes to its own setting; any other index throws
          // UnknownFieldException and aborts the decode.
          when (i) {
            // The current local is passed as the previous value, so if a key appears twice the
            // format sees the earlier result; the value returned by the later read is the one
            // stored.
            0 -> characterCode = decodeNullableSerializableElement(
              descriptor,
              0,
              CharacterCode.serializer(),
              characterCode
            )
            1 -> specialRegion = decodeNullableSerializableElement(
              descriptor,
              1,
              CharacterSpecialRegion.serializer(),
              specialRegion
            )
            2 -> internationalCharacter = decodeNullableSerializableElement(
              descriptor,
              2,
              CharacterInternationalCharacter.serializer(),
              internationalCharacter
            )
            3 -> largeFont = decodeNullableSerializableElement(
              descriptor,
              3,
              SimpleSelection.serializer(),
              largeFont
            )
            4 -> codePage = decodeNullableSerializableElement(
              descriptor,
              4,
              CharacterCodePage.serializer(),
              codePage
            )
            5 -> zeroStyle = decodeNullableSerializableElement(
              descriptor,
              5,
              CharacterZeroStyle.serializer(),
              zeroStyle
            )
            6 -> kanjiCharacterPitch = decodeNullableSerializableElement(
              descriptor,
              6,
              CharacterKanjiPitch.serializer(),
              kanjiCharacterPitch
            )
            7 -> ankCharacterPitch = decodeNullableSerializableElement(
              descriptor,
              7,
              CharacterAnkPitch.serializer(),
              ankCharacterPitch
            )
            else -> throw UnknownFieldException(i)
          }
        }
      }

      // The arguments are passed by position, so their order must follow the constructor's
      // parameter order, from characterCode through ankCharacterPitch.
      return@decodeStructure CharacterSettings(
        characterCode,
        specialRegion,
        internationalCharacter,
        largeFont,
        codePage,
        zeroStyle,
        kanjiCharacterPitch,
        ankCharacterPitch
      )
    }
  }
}
