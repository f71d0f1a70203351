/*
 * Streams live accelerometer readings from a BLE device identified by serial. It connects over
 * GATT, discovers services, writes a configuration frame to the accelerometer characteristic and
 * then turns each notification into a RealtimePoint whose shape depends on accelMode. The flow is
 * cold, so each collection opens its own connection. That connection is always disconnected and
 * closed on exit, and any failure while reading becomes a single UnexpectedResponse.
 */
package llc.arma.common

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import llc.arma.common.domain.Ble
import llc.arma.common.domain.Result
import llc.arma.common.extensions.get2byteShortAt
import llc.arma.common.extensions.sendData
import no.nordicsemi.android.kotlin.ble.client.main.callback.ClientBleGatt
import no.nordicsemi.android.kotlin.ble.core.data.util.DataByteArray

/**
 * Except for app and serial, every parameter goes into the configuration frame through sendData,
 * and accelScale.k also scales the readings.
 */
fun getAccelerometerRealtimeData(
    app: Application,
    serial: String,
    accelScale: AccelScale,
    accelMode: AccelViewMode,
    fftAxis: FftAxis,
    fftMode: FftViewMode,
    frequency: FftFrequency
) = flow<Result<Ble.Accelerometer.RealtimePoint, BleException>> {
    // The connection runs in its own Default-dispatcher scope rather than in the collector's
    // scope.
    val client = ClientBleGatt.connect(app, serial, CoroutineScope(Dispatchers.Default))
    try {
        client
            .discoverServices()
            .apply {
                // If the service or characteristic is missing, the elvis below throws
                // IllegalStateException, which the catch reports as UnexpectedResponse.
                findService(serviceUUID)
                    ?.findCharacteristic(accelerometerReadUUID)
                    ?.apply {
                        // Configure the realtime stream before subscribing to notifications
                        write(
                            DataByteArray.from(
                                4,
                                accelMode.sendData,
                                accelScale.sendData,
                                fftMode.sendData,
                                fftAxis.sendData,
                                frequency.sendData,
                                1
                            )
                        )
                        // collect suspends until the notification stream ends, so finally runs
                        // only after that or on error or cancellation.
                        getNotifications().collect {
                            val value = it.value
                            // The payload is split into consecutive byte pairs, each decoded as a
                            // short; a 6-byte payload gives three values, and fewer than three
                            // pairs makes the data[2] lookups below throw.
                            val data = value.toList().chunked(2).map { it.toByteArray().get2byteShortAt().toFloat() }
                            emit(
                                Result.success(
                                    when (accelMode) {
                                        // Only the first short of the raw payload is used, scaled
                                        // by k/32767: raw 32767 gives exactly k.
                                        AccelViewMode.VIBRATION -> {
                                            Ble.Accelerometer.RealtimePoint.Vibration(
                                                value.get2byteShortAt()
                                                    .toFloat() * accelScale.k / Short.MAX_VALUE
                                            )
                                        }
                                        AccelViewMode.PEAK_ACCELERATION,
                                        AccelViewMode.ACCELERATION,
                                        AccelViewMode.RMS -> {
                                            Ble.Accelerometer.RealtimePoint.Common(
                                                data[0] * accelScale.k / Short.MAX_VALUE,
                                                data[1] * accelScale.k / Short.MAX_VALUE,
                                                data[2] * accelScale.k / Short.MAX_VALUE,
                                            )
                                        }
                                        // The angles use the raw, unscaled values, each from a
                                        // different pair of the three.
                                        AccelViewMode.ANGLE -> {
                                            Ble.Accelerometer.RealtimePoint.Angle(
                                                calculateAngle(data[2], data[1]),
                                                calculateAngle(data[2], data[0]),
                                                calculateAngle(data[0], data[1]),
                                            )
                                        }
                                        // The first value simplifies to 0.45 times the raw value,
                                        // so raw 200 gives 90; the third is truncated to Int.
                                        AccelViewMode.ROTATIONS -> {
                                            Ble.Accelerometer.RealtimePoint.Rotation(
                                                45F * (1F + (data[0] / 100F)) - 45F,
                                                data[1],
                                                data[2].toInt(),
                                            )
                                        }
                                    }
                                )
                            )
                        }
                    } ?: throw IllegalStateException()
            }
    } finally {
        client.disconnect()
        client.close()
    }
}.catch { e ->
    // Any exception of the read ends the flow after a single UnexpectedResponse failure; the
    // collector's own exceptions and cancellation pass through.
    e.printStackTrace()
    emit(Result.failure(BleException.UnexpectedResponse))
}
