/*
 * Declares two form tabs, Connection and Data, in that order.
 */
package llc.arma.vgate.app.ui.screens.vehicle.receiver.http

enum class FormTab {
    Connection,
    Data
}
