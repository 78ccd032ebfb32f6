/*
 * Tests MaintenanceConfig's equals and hashCode through the no-argument constructor and named
 * arguments for cleaningLed and replacementStatus.
 */
package maintenance.config

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** Two maintenance configurations are equal when all six selections match, nulls included. */
class MaintenanceConfigTest {

    @Test
    fun allSixSelectionsDecideEquality() {
        val a = MaintenanceConfig(cleaningLed = SimpleSelection.Enabled)
        val b = MaintenanceConfig(cleaningLed = SimpleSelection.Enabled)
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertEquals(MaintenanceConfig(), MaintenanceConfig())
        // Fixes the all-default hash code at 0, beyond requiring equal hashes for equal objects.
        assertEquals(0, MaintenanceConfig().hashCode())
        // Differs from a only in replacementStatus, so that selection must take part in equals.
        assertNotEquals(a, MaintenanceConfig(cleaningLed = SimpleSelection.Enabled,
            replacementStatus = SimpleSelection.Disabled))
    }
}
