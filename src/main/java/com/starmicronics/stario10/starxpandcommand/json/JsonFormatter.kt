/*
 * Turns nested maps, collections and arrays into indented JSON-style text, using newLineCode and
 * indentCode as the line break and the indent unit. formatList and formatMap start at depth 0.
 * From there, formatValue and the two container formatters call each other down the nesting.
 * Strings are wrapped in double quotes, and every other non-container value is written with
 * toString, so numbers and booleans come out bare.
 */
package com.starmicronics.stario10.starxpandcommand.json

class JsonFormatter internal constructor(private val newLineCode: String = "\n", private val indentCode: String = "\t") {
    fun formatList(parameters: List<Map<String, Any>>): String {
        return formatCollection(parameters, 0)
    }

    fun formatMap(parameter: Map<String, Any>): String {
        return formatObject(parameter, 0)
    }

    /**
     * Primitive arrays are boxed into lists so every array kind shares formatCollection; indent is
     * the depth of the line the value starts on.
     */
    private fun formatValue(`object`: Any, indent: Int): String {
        return when (`object`) {
            is String -> {
                `object`.quote()
            }
            is Map<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                formatObject(`object` as Map<String, Any>, indent)
            }
            is Array<*> -> {
                formatCollection(`object`.toList(), indent)
            }
            is IntArray -> {
                formatCollection(`object`.toList(), indent)
            }
            is DoubleArray -> {
                formatCollection(`object`.toList(), indent)
            }
            is FloatArray -> {
                formatCollection(`object`.toList(), indent)
            }
            is CharArray -> {
                formatCollection(`object`.toList(), indent)
            }
            is BooleanArray -> {
                formatCollection(`object`.toList(), indent)
            }
            is LongArray -> {
                formatCollection(`object`.toList(), indent)
            }
            is ShortArray -> {
                formatCollection(`object`.toList(), indent)
            }
            is ByteArray -> {
                formatCollection(`object`.toList(), indent)
            }
            is Collection<*> -> {
                formatCollection(`object`, indent)
            }
            else -> {
                `object`.toString()
            }
        }
    }

    private fun formatCollection(collection: Collection<*>, indent: Int): String {
        val builder = StringBuilder()

        builder.append("[$newLineCode")

        collection.forEachIndexed { index, value ->
            value?.let {
                // Each element is formatted at depth 0, then every one of its lines is shifted by
                // indent + 1 copies of indentCode (0..indent is inclusive), so nested blocks sit
                // one level under this array.
                val valueString = formatValue(it, 0)
                val lines = valueString.split(newLineCode)

                lines.forEachIndexed { lineIndex, s ->
                    if (indent >= 0) {
                        for (i in 0..indent) {
                            builder.append(indentCode)
                        }
                    }
                    builder.append(s)

                    if (lineIndex != lines.size - 1) {
                        builder.append(newLineCode)
                    }
                }
            }

            if (index != collection.size - 1) {
                builder.append(",")
            }
            builder.append(newLineCode)
        }

        // The closing bracket gets indent copies, one fewer than the elements, so it lines up with
        // the line that opened the array.
        for (i in 0 until indent) {
            builder.append(indentCode)
        }
        builder.append("]")

        return builder.toString()
    }

    /**
     * Worked example: formatMap of a to [1, 2] writes {, then one tab and "a": followed by
     * formatValue at depth 1, which gives [, two tabs and 1 with a comma, two tabs and 2, one tab
     * and ], then } alone.
     */
    private fun formatObject(map: Map<String, Any>, indent: Int): String {
        val builder = StringBuilder()

        builder.append("{$newLineCode")

        map.entries.forEachIndexed { index, entry ->
            if (indent >= 0) {
                for (i in 0..indent) {
                    builder.append(indentCode)
                }
            }
            // The value is formatted at indent + 1 so a nested container's closing bracket aligns
            // with this key's line.
            builder.append("\"${entry.key}\": ${formatValue(entry.value, indent + 1)}")

            if (index != map.size - 1) {
                builder.append(",")
            }
            builder.append(newLineCode)
        }

        for (i in 0 until indent) {
            builder.append(indentCode)
        }
        builder.append("}")

        return builder.toString()
    }

    private fun String.quote(): String {
        return "\"${this}\""
    }
}
