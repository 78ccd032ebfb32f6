/*
 * Outcomes reported by the Bluetooth permission requests, from full access down to none.
 */
package bluetooth.fragment

enum class PermissionState{
    ALL,
    DISCOVERABLE_PAIRED_DEVICE_AND_CONNECTABLE,
    NONE
}
