/*
 * Turns values into text for logging and converts 32-bit integers to and from little-endian bytes.
 * formatValue is the entry point for text: it dispatches on the runtime type and recurses through
 * formatCollection and formatMap for nested arrays, collections and maps. toFieldMap and
 * toFieldString read an object's non-static fields through reflection, and toFieldString renders
 * each value with formatValue.
 */
package com.starmicronics.stario10.util

import java.lang.reflect.Modifier

class ValueFormatter {
    companion object {
        fun readIntLE(data: List<Byte>) : Int {
            // Fewer than four bytes yield 0, and bytes after the fourth are ignored. For example,
            // [0x01, 0x02, 0x00, 0x00] gives 1 + 2 * 256 = 513. With a high last byte the Int
            // arithmetic wraps, so four 0xFF bytes give -1.
            if (data.count() < 4) {return 0}

            return  (data[0].toUByte().toInt() and 0xFF) +
                    (data[1].toUByte().toInt() and 0xFF) * 256 +
                    (data[2].toUByte().toInt() and 0xFF) * 256 * 256 +
                    (data[3].toUByte().toInt() and 0xFF) * 256 * 256 * 256
        }

        fun formatCollection(values: Collection<Any?>) : String {
            val builder = StringBuilder()

            builder.append("[")

            values.forEachIndexed { index, it ->
                builder.append(formatValue(it))
                // The separator goes after every element except the last, so [1, 2] becomes "[1,
                // 2]" and an empty collection becomes "[]".
                if (index != values.size - 1) {
                    builder.append(", ")
                }
            }

            return builder.append("]").toString()
        }

        fun formatMap(map: Map<*, *>) : String {
            val builder = StringBuilder()

            builder.append("[")
            // Entries follow the map's own iteration order and are written as "key : value" inside
            // the same square brackets that collections use.
            map.entries.forEachIndexed { index, entry ->
                val key = entry.key
                val value = entry.value

                builder.append("${formatValue(key)} : ${formatValue(value)}")
                if (index != map.size - 1) {
                    builder.append(", ")
                }
            }

            return builder.append("]").toString()
        }

        fun toLittleEndianBytes(port: Int): List<Byte> {
            // Negative input is clamped to 0, giving four zero bytes. An input of 513 gives [0x01,
            // 0x02, 0x00, 0x00], which readIntLE turns back into 513.
            val value = if (port < 0) 0 else port
            return listOf(
                (value and 0xFF).toByte(),
                ((value ushr 8) and 0xFF).toByte(),
                ((value ushr 16) and 0xFF).toByte(),
                ((value ushr 24) and 0xFF).toByte()
            )
        }

        fun toFieldMap(instance: Any) : MutableMap<String, Any?> {
            val output = mutableMapOf<String, Any?>()

            // declaredFields covers only fields declared by the instance's runtime class, not
            // inherited ones. Unlike toFieldString, a field that cannot be read here throws to the
            // caller.
            val fields = instance.javaClass.declaredFields
            fields.forEach {
                if (!Modifier.isStatic(it.modifiers)) {
                    it.isAccessible = true
                    output[it.name] = it.get(instance)
                }
            }

            return output
        }

        fun toFieldString(instance: Any) : String {
            val builder = StringBuilder()

            val fields = instance.javaClass.declaredFields
            fields.forEach {
                if (!Modifier.isStatic(it.modifiers)) {
                    it.isAccessible = true

                    // A field whose access fails is left out of the output instead of aborting the
                    // whole string.
                    try {
                        val name = it.name
                        val value = it.get(instance)

                        // A separator is added only once something has been written, so a skipped
                        // first field leaves no leading comma.
                        if (builder.toString().length > 0) {
                            builder.append(", ")
                        }

                        builder.append("$name : ${formatValue(value)}")
                    } catch (e: Exception) {
                        // Do nothing
                    }
                }
            }

            return builder.toString()
        }

        fun formatValue(obj: Any?) : String {
            try {
                when (obj) {
                    is String -> {
                        return obj
                    }

                    is Map<*, *> -> {
                        return ValueFormatter.formatMap(obj)
                    }

                    is Byte -> {
                        // Each byte becomes two uppercase hex digits, so 10 gives "0A", and a
                        // ByteArray shows as a bracketed list of such pairs.
                        return "%02X".format(obj)
                    }

                    else -> {
                        // Primitive arrays are wrapped as lists so they share formatCollection;
                        // null and every other type fall back to toString().
                        val objects = when (obj) {
                            is Array<*> -> obj.asList()
                            is IntArray -> obj.asList()
                            is DoubleArray -> obj.asList()
                            is FloatArray -> obj.asList()
                            is CharArray -> obj.asList()
                            is BooleanArray -> obj.asList()
                            is LongArray -> obj.asList()
                            is ShortArray -> obj.asList()
                            is ByteArray -> obj.asList()
                            is Collection<*> -> obj
                            else -> return obj.toString()
                        }

                        return ValueFormatter.formatCollection(objects)
                    }
                }
            } catch (e: Exception) {
                // An exception while formatting this value yields "Unknown". Nested elements go
                // through their own formatValue calls, so a failing element becomes "Unknown" by
                // itself while the rest of the collection is still formatted.
                return "Unknown"
            }
        }
    }
}
