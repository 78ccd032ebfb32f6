/*
 * Round-trips a map through JsonFormatter and JsonParser: the string and boolean come back
 * unchanged, the integer 2 as 2.0.
 */
package com.starmicronics.stario10.starxpandcommand.json

import org.junit.Assert.assertEquals
import org.junit.Test

class JsonParserTest {
    @Test
    fun formatterOutputWithABooleanReadsBack() {
        val json = JsonFormatter().formatMap(linkedMapOf("note" to "receipt", "enabled" to true, "copies" to 2))
        assertEquals(mapOf("note" to "receipt", "enabled" to true, "copies" to 2.0), JsonParser().parse(json))
    }
}
