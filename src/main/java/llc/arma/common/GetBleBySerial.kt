/*
 * Builds a complete Ble model for one serial by joining cached scan info with values read live
 * over GATT. getBleBySerial looks up the cached BleInfo, connects, reads the firmware version, and
 * then branches on the device type to one private reader. Each reader discovers the main service,
 * finds the characteristics it needs and does write-then-read exchanges on them. A failed lookup
 * becomes a failed Result that is passed up through getOrHandle's early return, and any thrown
 * error becomes UnexpectedResponse. The connection is closed in every case.
 */
package llc.arma.common

import android.app.Application
import android.os.SystemClock
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import llc.arma.common.domain.Ble
import llc.arma.common.domain.BleInfo
import llc.arma.common.domain.Result
import llc.arma.common.domain.Version
import llc.arma.common.extensions.fromByte
import llc.arma.common.extensions.get4byteUIntAt
import llc.arma.common.extensions.toTemperature
import no.nordicsemi.android.kotlin.ble.client.main.callback.ClientBleGatt
import no.nordicsemi.android.kotlin.ble.client.main.service.ClientBleGattCharacteristic
import no.nordicsemi.android.kotlin.ble.core.data.util.DataByteArray

/**
 * A missing service or characteristic gives the fallback version 0.0.0-0, which readAccelState
 * later compares against to decide whether to read the timeout.
 */
private suspend fun ClientBleGatt.readVersion(): Version {
    val service = discoverServices().findService(versionServiceUUID)
        ?: return Version.fromString("0.0.0-0")
    return service.findCharacteristic(firmwareVersionUUID)
        ?.read()
        ?.value
        ?.decodeToString()
        ?.let { Version.fromString(it) }
        ?: Version.fromString("0.0.0-0")
}

private suspend fun ClientBleGattCharacteristic.readWriteInterval(): Result<Long, BleException> {
    // A command is written, and the reply is read back from the same characteristic.
    write(DataByteArray.from(0x03, 0, 0, 0))
    // Only a reply of exactly four bytes is decoded, as an unsigned 32-bit value at offset 0. Any
    // other length gives 0, so this function always returns success.
    return Result.success(read().value.let { if (it.size == 4) it.get4byteUIntAt(0).toLong() else 0L })
}

/**
 * Interval and timeout both go through the interval characteristic, one complete write-then-read
 * exchange after the other.
 */
private suspend fun ClientBleGatt.readHostState(): Result<Ble.Host.HostState, BleException> {
    val service = discoverServices().findService(serviceUUID)
        ?: return Result.failure(BleException.UnexpectedResponse)
    val intervalCharacteristic = service.findCharacteristic(intervalReadUUID)
        ?: return Result.failure(BleException.UnexpectedResponse)
    // The getOrHandle block returns from readHostState itself, so a failure skips the timeout
    // read.
    val interval = intervalCharacteristic.readWriteInterval().getOrHandle {
        return Result.failure(it)
    }
    val timeout = intervalCharacteristic.readTimeoutInterval().getOrHandle {
        return Result.failure(it)
    }
    return Result.success(
        Ble.Host.HostState(
            interval,
            timeout
        )
    )
}

private suspend fun ClientBleGattCharacteristic.readTimeoutInterval(): Result<Long, BleException> {
    write(DataByteArray.from(0x08, 0, 0, 0))
    return Result.success(read().value.let { if (it.size == 4) it.get4byteUIntAt(0).toLong() else 0L })
}

/**
 * Beyond being passed on, tableStatus only decides the history-enabled flag: it is false for
 * DISABLED and true for EMPTY or NOT_EMPTY.
 */
private suspend fun ClientBleGatt.readThermometerState(tableStatus: BleInfo.HistoryTableStatus):
        Result<Ble.Thermometer.ThermometerState, BleException> {
    val service = discoverServices().findService(serviceUUID)
        ?: return Result.failure(BleException.UnexpectedResponse)
    val temperatureCharacteristic = service.findCharacteristic(temperatureReadUUID)
        ?: return Result.failure(BleException.UnexpectedResponse)
    // Writing this command comes before the delay and read below, so the read returns a fresh
    // measurement.
    temperatureCharacteristic.write(DataByteArray.from(0x01, 0x01))
    // Give the device time to take the measurement before reading it back
    delay(2000)
    // The raw signed bytes are reinterpreted as unsigned before conversion.
    val temperature =
        temperatureCharacteristic.read().value.toUByteArray().toTemperature()
    val intervalCharacteristic = service.findCharacteristic(intervalReadUUID)
        ?: return Result.failure(BleException.UnexpectedResponse)
    val interval = intervalCharacteristic.readWriteInterval().getOrHandle {
        return Result.failure(it)
    }
    return Result.success(
        Ble.Thermometer.ThermometerState(
            temperature,
            tableStatus != BleInfo.HistoryTableStatus.DISABLED,
            interval
        )
    )
}

/**
 * The firmware version is used only to decide whether the timeout can be read. Otherwise the
 * timeout is 0.
 */
private suspend fun ClientBleGatt.readAccelState(tableStatus: BleInfo.HistoryTableStatus, version: Version):
        Result<Ble.Accelerometer.AccelerometerState, BleException> {
    val service = discoverServices().findService(serviceUUID)
        ?: return Result.failure(BleException.UnexpectedResponse)
    val intervalCharacteristic = service.findCharacteristic(intervalReadUUID)
        ?: return Result.failure(BleException.UnexpectedResponse)
    val interval = intervalCharacteristic.readWriteInterval().getOrHandle {
        return Result.failure(it)
    }
    // Devices with an unknown firmware version do not support the timeout read
    val timeout = if (version > Version.fromString("0.0.0-0")) {
        intervalCharacteristic.readTimeoutInterval().getOrHandle {
            return Result.failure(it)
        }
    } else 0L
    // The when covers all three statuses, so history settings are queried only when the history
    // table is not disabled.
    val historySettings = when (tableStatus) {
        BleInfo.HistoryTableStatus.DISABLED -> Ble.Accelerometer.HistorySettings.Disabled
        BleInfo.HistoryTableStatus.EMPTY, BleInfo.HistoryTableStatus.NOT_EMPTY -> {
            val accelerometerCharacteristic = service.findCharacteristic(accelerometerReadUUID)
                ?: return Result.failure(BleException.UnexpectedResponse)
            // The settings must be requested before the read, or the read returns no settings
            // reply.
            accelerometerCharacteristic.sendCommand(BleCommand.Accelerometer.ReadSettings)
            val data = accelerometerCharacteristic.read().value
            // Byte 1 holds the scale and byte 0 the view mode. A value with no matching enum entry
            // fails. A reply shorter than two bytes throws, and getBleBySerial turns that into
            // UnexpectedResponse.
            val scale = AccelScale.fromByte(data[1])
                ?: return Result.failure(BleException.UnexpectedResponse)
            val viewMode = AccelViewMode.fromByte(data[0])
                ?: return Result.failure(BleException.UnexpectedResponse)
            Ble.Accelerometer.HistorySettings.Enabled(
                scale,
                viewMode,
                false
            )
        }
    }
    return Result.success(
        Ble.Accelerometer.AccelerometerState(
            historySettings,
            interval,
            timeout
        )
    )
}


/**
 * The caller gets either a fully populated device or a BleException, and cancellation is rethrown
 * instead.
 */
suspend fun getBleBySerial(
    app: Application,
    serial: String
): Result<Ble, BleException> {
    // With no cached scan info, this returns without ever connecting.
    val initialBle = getBleInfoBySerial(app, serial).getOrNull()
        ?: return Result.failure(BleException.UnexpectedResponse)
    val scope = CoroutineScope(Dispatchers.IO)
    // This call sits outside the try, so an exception from connect propagates to the caller
    // instead of becoming a Result, and there is no connection to close.
    val connection = ClientBleGatt.connect(app, serial, scope)
    return try {
        // The version is read first because updateState needs it for every device type and
        // readAccelState needs it too.
        val version = connection.readVersion()
        val ble = when (initialBle.type) {
            // Beacons need no GATT reads beyond the version.
            BleInfo.Type.BEACON -> {
                Ble.Beacon(
                    updateBleInfo(initialBle),
                    updateState(
                        initialBle,
                        version
                    )
                )
            }

            BleInfo.Type.HOST -> {
                // This early return still runs the finally block, so the connection is closed.
                val hostState = connection.readHostState().getOrHandle { return Result.failure(it) }
                Ble.Host(
                    updateBleInfo(initialBle),
                    updateState(
                        initialBle,
                        version
                    ),
                    hostState
                )
            }

            BleInfo.Type.THERMOMETER -> {
                val thermometerState =
                    connection.readThermometerState(initialBle.tableStatus).getOrHandle {
                        return Result.failure(
                            it
                        )
                    }
                Ble.Thermometer(
                    updateBleInfo(initialBle),
                    updateState(initialBle, version),
                    thermometerState
                )
            }

            BleInfo.Type.ACCELEROMETER -> {
                val accelState =
                    connection.readAccelState(initialBle.tableStatus, version).getOrHandle {
                        return Result.failure(it)
                    }
                Ble.Accelerometer(
                    updateBleInfo(initialBle),
                    updateState(initialBle, version),
                    accelState
                )
            }
        }
        Result.success(ble)
    } catch (e: Throwable) {
        // Cancellation is rethrown so the caller's coroutine stays cancelled. Every other
        // throwable is logged and flattened into a single error.
        if (e is CancellationException) throw e
        e.printStackTrace()
        Result.failure(BleException.UnexpectedResponse)
    } finally {
        // This runs on success, failure, early return and cancellation alike.
        connection.close()
    }
}

// Drops the RSSI when the scan result is older than 15 seconds
private fun updateBleInfo(bleInfo: BleInfo): BleInfo = bleInfo.copy(
    rssi = if (SystemClock.elapsedRealtime() - bleInfo.scanTime > 15_000) null else bleInfo.rssi
)

/**
 * A tx byte that TX.fromByte cannot map falls back to TX.ZERO instead of failing.
 */
private fun updateState(bleInfo: BleInfo, version: Version): Ble.BleState {
    return Ble.BleState(Ble.BleState.TX.fromByte(bleInfo.tx.toByte()) ?: Ble.BleState.TX.ZERO, version)
}
