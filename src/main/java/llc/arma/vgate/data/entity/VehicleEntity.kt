/*
 * Stores a named vehicle with its creation date and BLE serial.
 */
package llc.arma.vgate.data.entity

class VehicleEntity(
    val id: Long,
    val creationDate: Long,
    val name: String,
    val bleSerial: String,
)
