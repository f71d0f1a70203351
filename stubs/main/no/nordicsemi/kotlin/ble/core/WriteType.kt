// Stand-in for WriteType of Nordic's no.nordicsemi.kotlin.ble 2.x, which no registry here serves:
// only the member that setupAccelerometer uses.
package no.nordicsemi.kotlin.ble.core

enum class WriteType {
    WITH_RESPONSE
}
