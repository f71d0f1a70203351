/*
 * A named vehicle with its creation date and bleSerial string.
 */
package llc.arma.vgate.domain.model

class Vehicle(val id: Long, val creationDate: Long, val name: String, val bleSerial: String)
