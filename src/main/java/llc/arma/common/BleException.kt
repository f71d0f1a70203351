/*
 * Sealed error type with a single case for an unexpected response.
 */
package llc.arma.common

sealed class BleException {
    data object UnexpectedResponse : BleException()
}
