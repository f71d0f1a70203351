/*
 * Records one read attempt for a vehicle, with its date and success flag.
 */
package llc.arma.vgate.domain.model

class ReadResult(val id: Long, val vehicleId: Long, val date: Long, val success: Boolean)
