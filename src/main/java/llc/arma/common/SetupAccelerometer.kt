/*
 * Connects to a BLE peripheral by address, writes configuration commands to characteristics of one
 * service, and reports the outcome as a Result. A CentralManager built on its own coroutine scope
 * looks up the peripheral and connects. The code then waits for a discovered service list, writes
 * the save command and an optional interval command, and finishes with a flash write. Lookups that
 * come up empty return UnexpectedResponse.
 */
package llc.arma.common

import android.app.Application
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withTimeoutOrNull
import llc.arma.common.domain.Result
import llc.arma.common.extensions.to4ByteArrayInLittleEndian
import no.nordicsemi.kotlin.ble.client.android.CentralManager
import no.nordicsemi.kotlin.ble.core.WriteType

suspend fun setupAccelerometer(address: String, app: Application, readInterval: Long = 30000L): Result<Unit, BleException> {
    // Dedicated scope for the manager, cancelled in the finally block so its work ends with this
    // call.
    val scope = CoroutineScope(Dispatchers.Default)
    val centralManager = CentralManager.Factory.native(
        context = app,
        scope = scope,
    )

    val peripheral = centralManager.getPeripheralById(address) ?: return Result.failure(BleException.UnexpectedResponse)

    try {
        // The connection gets 10 seconds; on timeout the block yields null and the call fails, and
        // the finally block still disconnects.
        withTimeoutOrNull(10000) {
            centralManager.connect(peripheral)
            peripheral
        } ?: return Result.failure(BleException.UnexpectedResponse)

        // Suspends until the services flow emits a non-null, non-empty list; if the flow completes
        // first, the result is null.
        val servicesList = peripheral
            .services()
            .filter { !it.isNullOrEmpty() }
            .firstOrNull()

        val service = servicesList?.firstOrNull {
            // UUIDs are matched by their string forms.
            it.uuid.toString() == serviceUUID.toString()
        } ?: return Result.failure(BleException.UnexpectedResponse)
        val saveCharacteristic = service.characteristics.firstOrNull {
            it.uuid.toString() == saveEnabledWriteUUID.toString()
        } ?: return Result.failure(BleException.UnexpectedResponse)

        saveCharacteristic.write(
            byteArrayOf(0x04, 0x01, 0x03, 0x00),
            writeType = WriteType.WITH_RESPONSE
        )

        // Command 0x03 followed by the interval as 4 bytes, least significant first
        service.characteristics.firstOrNull {
            // This write is optional: without the interval characteristic it is skipped and the
            // flash write still runs.
            it.uuid.toString() == intervalWriteUUID.toString()
        }?.let { characteristic ->
            val intervalMs = readInterval.toUInt()
            // Example: 30000 ms is 0x00007530. Little-endian gives 30 75 00 00, so the command is
            // 03 30 75 00 00.
            val intervalCommand = mutableListOf<Byte>(
                0x03
            ).also {
                it.addAll(intervalMs.to4ByteArrayInLittleEndian().toList())
            }.toByteArray()

            characteristic.write(
                data = intervalCommand,
                writeType = WriteType.WITH_RESPONSE
            )
        }

        val flashWrite = service.characteristics.firstOrNull {
            it.uuid.toString() == flashWriteUUID.toString()
        } ?: return Result.failure(BleException.UnexpectedResponse)
        flashWrite.write(
            BleCommand.Common.WriteToFlash.command,
            writeType = WriteType.WITH_RESPONSE
        )

        return Result.success(Unit)
    } catch (err: Throwable) {
        // Rethrowing keeps the caller's cancellation working instead of turning it into a failure
        // Result.
        if (err is CancellationException) throw err
        err.printStackTrace()

        return Result.failure(BleException.UnexpectedResponse)
    } finally {
        peripheral.disconnect()
        scope.cancel()
    }
}
