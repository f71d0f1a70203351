/*
 * Typed arguments for the vehicle form, where vehicleId may be null.
 */
package com.ramcosta.composedestinations.generated.destinations

data class VehicleFormScreenDestinationNavArgs(
    val vehicleId: Long?,
)
