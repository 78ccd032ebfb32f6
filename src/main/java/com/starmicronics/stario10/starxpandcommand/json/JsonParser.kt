/*
 * Reads text in the layout JsonFormatter writes back into maps, lists, strings, booleans and
 * Doubles. parseValue picks a parser from the value's first or last character. parseObject and
 * parseArray walk their lines; for a nested container they take its full text from lists prebuilt
 * by splitTopLevel, skip its lines and parse it recursively. List indexes and the line index must
 * advance together so each block is used once.
 */
package com.starmicronics.stario10.starxpandcommand.json

import java.util.regex.Pattern

class JsonParser internal constructor(private val newLineCode: String = "\n", private val indentCode: String = "\t") {
    companion object {
        /**
         * For the line "a": 1, group 1 is a and group 2 is 1 with its trailing comma, which the
         * value parsers strip.
         */
        private const val KEY_VALUE_PATTERN = "^\"(.+)\" *: *(.+)"
    }

    fun parse(json: String): Any? {
        return parseValue(json)
    }

    private fun parseValue(value: String): Any? {
        return if (value.isObject()) {
            parseObject(value)
        } else if (value.isArray()) {
            parseArray(value)
        } else if (value.isString()) {
            parseString(value)
        } else {
            // Anything else is a boolean or a Double: true returns true, and 200 returns 200.0.
            value.trim().removeSuffix(",").toBooleanStrictOrNull() ?: parseNumber(value)
        }
    }

    private fun parseObject(key: String): MutableMap<String?, Any?> {
        val map = mutableMapOf<String?, Any?>()

        // Dropping the indentation and outer braces leaves one key line per entry, with nested
        // blocks spread over the following lines.
        val objectKey = key.trim().replace(indentCode, "").removePrefix("{$newLineCode").removeSuffix("$newLineCode}")
        // Each list holds every block in order of its opening character, nested ones included, so
        // after taking a block an index must skip its inner blocks.
        var objectArrayJsonList = objectKey.splitTopLevel('[', ']')
        var objectObjectJsonList = objectKey.splitTopLevel('{', '}')

        var objectArrayIndex = 0
        var objectObjectIndex = 0

        val lines = objectKey.split(newLineCode)
        var lineIndex = 0
        while (lineIndex < lines.size) {
            val line = lines[lineIndex].trim()

            val pattern = Pattern.compile(KEY_VALUE_PATTERN)
            val matcher = pattern.matcher(line)

            if (matcher.find()) {
                val objectKey = matcher.group(1)
                var objectValue = matcher.group(2)

                objectKey?.let { key ->
                    objectValue?.let { value ->
                        if (value.startsWith("[")) {
                            objectValue = objectArrayJsonList[objectArrayIndex++]
                            lineIndex += objectValue!!.split(newLineCode).size - 1
                        } else if (value.startsWith("{")) {
                            objectValue = objectObjectJsonList[objectObjectIndex++]
                            objectObjectIndex += objectValue!!.count { it == '{' } - 1
                            lineIndex += objectValue!!.split(newLineCode).size - 1
                        }

                        val parsedObjectValue = parseValue(objectValue!!)

                        map[key] = parsedObjectValue
                    }
                }
            }

            lineIndex++
        }

        return map
    }

    private fun parseArray(key: String): MutableList<Any?> {
        val list = mutableListOf<Any?>()

        val arrayKey = key.trim().replace(indentCode, "").removePrefix("[$newLineCode").removeSuffix("$newLineCode]")
        // An empty list from JsonFormatter is [ and ] on two lines; removing the prefix leaves ],
        // the suffix no longer matches, and this returns the empty list.
        if (arrayKey == "]") {
            return list
        }
        val arrayArrayJsonList = arrayKey.splitTopLevel('[', ']')
        val arrayObjectJsonList = arrayKey.splitTopLevel('{', '}')

        var arrayArrayIndex = 0
        var arrayObjectIndex = 0

        val lines = arrayKey.split(newLineCode)
        var lineIndex = 0
        while (lineIndex < lines.size) {
            val line = lines[lineIndex].trim()

            var parsedArrayValue: Any?

            val arrayValue: String
            if (line.startsWith("[")) {
                arrayValue = arrayArrayJsonList[arrayArrayIndex++]
                // Blocks nested in this element are skipped in the list, since the recursive parse
                // of arrayValue covers them.
                arrayArrayIndex += arrayValue.count { it == '[' } - 1
                lineIndex += arrayValue.split(newLineCode).size - 1
            } else if (line.startsWith("{")) {
                arrayValue = arrayObjectJsonList[arrayObjectIndex++]
                lineIndex += arrayValue.split(newLineCode).size - 1
            } else {
                // A plain line such as 2, is handed to parseValue, which drops the comma and gives
                // 2.0.
                arrayValue = line
            }

            parsedArrayValue = parseValue(arrayValue)

            list.add(parsedArrayValue)

            lineIndex++
        }

        return list
    }

    private fun parseString(value: String): String {
        // The comma goes before the closing quote, so "abc", yields abc.
        return value.trim().removePrefix("\"").removeSuffix(",").removeSuffix("\"")
    }

    private fun parseNumber(value: String): Double {
        return value.trim().removeSuffix(",").toDouble()
    }

    private fun String.isObject(): Boolean {
        return startsWith("{") || endsWith("}")
    }

    private fun String.isArray(): Boolean {
        return startsWith("[") || endsWith("]")
    }

    private fun String.isString(): Boolean {
        return startsWith("\"") || endsWith("\"")
    }

    // Collects the text of each block delimited by startedChar and endedChar, in the order of their opening characters.
    private fun String.splitTopLevel(startedChar: Char, endedChar: Char): List<String> {
        val collection = mutableListOf<String>()

        var targetString = this

        // Each pass records the first block in the remaining text, then cuts the text to just
        // after that block's opening character, so the next pass can find a block nested inside
        // it.
        while (true) {
            val lines = targetString.split(newLineCode)

            var itemCount = 0
            var fromDeeperLevelCount = 0
            var fromThisLevelCount = 0

            for (line in lines) {
                val lineString = line.trim()

                if (lineString.contains(startedChar)) {
                    fromDeeperLevelCount++
                } else if (lineString.contains(endedChar) || lineString.endsWith(endedChar.toString() + ",")) {
                    // Closers met before any opener belong to enclosing blocks; counting them lets
                    // the search below step over them.
                    if (fromDeeperLevelCount == 0) {
                        fromThisLevelCount++
                    } else {
                        itemCount++

                        fromDeeperLevelCount--
                        if (fromDeeperLevelCount == 0) {
                            break
                        }
                    }
                }
            }

            if (itemCount != 0) {
                val firstIndex = targetString.indexOf(startedChar)
                var lastIndex = targetString.indexOf(endedChar)

                // The block ends at the (itemCount + fromThisLevelCount)-th closing character; in
                // the a, b, c example the first pass has itemCount 2 and ends at the second }.
                repeat((itemCount + fromThisLevelCount) - 1) {
                    lastIndex = targetString.indexOf(endedChar, lastIndex + 1)
                }

                val filteredJson = targetString.substring(firstIndex, lastIndex + 1)
                collection.add(filteredJson)

                targetString = targetString.substring(firstIndex + 1, targetString.lastIndex + 1)
            } else {
                break
            }
        }

        return collection
    }
}
