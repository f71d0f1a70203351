package llc.arma.vgate.domain.usecase

/**
 * The body of a failed answer of the report receiver (BleApi), as far as it is JSON.
 */
class ErrorResponse(val message: String? = null)
