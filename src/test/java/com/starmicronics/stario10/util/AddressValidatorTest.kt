/*
 * Feeds sample strings to AddressValidator's checks for dotted IPv4 addresses, six-byte hardware
 * addresses and host names, pairing each accepted form with near misses.
 */
package com.starmicronics.stario10.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which identifiers count as IPv4 addresses, MAC/Bluetooth addresses and host names. */
class AddressValidatorTest {

    @Test
    fun ipv4AddressesHaveFourPartsUpTo255() {
        assertTrue(AddressValidator.isValid("192.168.0.10"))
        assertTrue(AddressValidator.isIpAddress("255.255.255.0"))
        // One part over 255, or only three parts, is enough to reject.
        assertFalse(AddressValidator.isValid("192.168.0.256"))
        assertFalse(AddressValidator.isValid("192.168.0"))
        assertFalse(AddressValidator.isIpAddress("00:11:62:AA:BB:CC"))
    }

    @Test
    fun hardwareAddressesUseOneSeparatorOrNone() {
        assertTrue(AddressValidator.isValidAddress("00:11:62:aa:bb:cc"))
        assertTrue(AddressValidator.isValidAddress("00-11-62-AA-BB-CC"))
        assertTrue(AddressValidator.isValidAddress("001162AABBCC"))
        // Mixing ':' and '-' is rejected even with six valid pairs, as are five pairs and a
        // non-hex 'G'.
        assertFalse(AddressValidator.isValidAddress("00:11-62:AA:BB:CC"))
        assertFalse(AddressValidator.isValidAddress("00:11:62:AA:BB"))
        assertFalse(AddressValidator.isValidAddress("00:11:62:AA:BB:CG"))
    }

    @Test
    fun hostNamesAreLabelsButNotBareNumbers() {
        assertTrue(AddressValidator.isHostname("printer-1.example"))
        assertTrue(AddressValidator.isHostname("localhost"))
        // A valid IPv4 address does not count as a host name, a label may not start with '-', and
        // empty input is rejected.
        assertFalse(AddressValidator.isHostname("192.168.0.10"))
        assertFalse(AddressValidator.isHostname("-printer.example"))
        assertFalse(AddressValidator.isHostname(""))
    }

}
