/*
 * Reads an accelerometer spectrum from a BLE device and streams progress and the result as a cold
 * flow. The code connects, enables notifications on the accelerometer characteristic and writes a
 * configuration command built from the scale, modes, axis and frequency. Each notification then
 * drives a chunked read of a history table from a second characteristic. Pairs of bytes are
 * decoded as samples, and a progress value is emitted after each chunk. The samples become
 * frequency points in a finished list, and the command is written again.
 */
package llc.arma.common

import android.app.Application
import android.bluetooth.BluetoothGattDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import llc.arma.common.domain.Ble
import llc.arma.common.domain.ProgressState
import llc.arma.common.domain.Result
import llc.arma.common.extensions.get2byteShortAt
import llc.arma.common.extensions.get2byteUIntAt
import llc.arma.common.extensions.get4byteUIntAt
import llc.arma.common.extensions.sendData
import no.nordicsemi.android.kotlin.ble.client.main.callback.ClientBleGatt
import no.nordicsemi.android.kotlin.ble.core.data.BleGattConsts
import no.nordicsemi.android.kotlin.ble.core.data.util.DataByteArray

@Suppress("SpellCheckingInspection")
fun readAccelerometerSpectre(
    address: String,
    app: Application,
    accelScale: AccelScale,
    accelMode: AccelViewMode,
    fftAxis: FftAxis,
    fftMode: FftViewMode,
    frequency: FftFrequency
): Flow<Result<ProgressState<List<Ble.Accelerometer.SpectrePoint>>, BleException>> = flow<Result<ProgressState<List<Ble.Accelerometer.SpectrePoint>>, BleException>> {
    val scope = CoroutineScope(Dispatchers.Default)
    // The connection is closed in the finally block whether collection ends normally, by
    // cancellation or by an exception.
    val clientBleGatt = ClientBleGatt.connect(app, address, scope)

    try {
        val serverServices = clientBleGatt.discoverServices()
        val mainService = serverServices.findService(serviceUUID) ?: throw IllegalStateException()

        val accelerometerCharacteristic =
            mainService.findCharacteristic(accelerometerReadUUID) ?: throw IllegalStateException()

        val accelerometerHistoryCharacteristic =
            mainService.findCharacteristic(accelerometerHistoryReadUUID) ?: throw IllegalStateException()

        val accelerometerDescriptor =
            accelerometerCharacteristic.findDescriptor(BleGattConsts.NOTIFICATION_DESCRIPTOR) ?: throw IllegalStateException()

        // Notifications are enabled before the command is written, so the collect below can
        // receive the device's replies.
        accelerometerDescriptor.write(DataByteArray(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))

        // The command is 0x04, then one byte per setting in this fixed order, then 2; the same
        // bytes are written again after each finished spectrum.
        accelerometerCharacteristic.write(
            DataByteArray(
                byteArrayOf(
                    0x04,
                    accelMode.sendData,
                    accelScale.sendData,
                    fftMode.sendData,
                    fftAxis.sendData,
                    frequency.sendData,
                    2
                )
            )
        )

        // The notification payload is not read: each notification only triggers one full history
        // read, and collection keeps going until the flow is cancelled or fails.
        accelerometerCharacteristic.getNotifications().collect {
            val resultAccelerometerPackage = mutableListOf<Float>()
            // Both stay null unless a chunk starting with 0xfa arrives; the !! when mapping then
            // throws, and the catch reports that as UnexpectedResponse.
            var startFrequency: Long? = null
            var frequencyInterval: Long? = null

            accelerometerHistoryCharacteristic.sendCommand(BleCommand.Accelerometer.ReadHistoryTableSize)
            val recordCountFirst = accelerometerHistoryCharacteristic.read().value
            // No stored records: finish with an empty spectrum
            if (recordCountFirst.contentEquals(byteArrayOf(0, 0))) {
                emit(Result.success(ProgressState.Finished(emptyList())))
                return@collect
            }
            var recordCount = recordCountFirst.get2byteUIntAt(0).toInt()

            // The raw two size bytes are echoed back inside the init command.
            accelerometerHistoryCharacteristic.sendCommand(BleCommand.Accelerometer.InitReadHistory(recordCountFirst))

            var chunk = accelerometerHistoryCharacteristic.read().value
            while (recordCount != 0) {
                // The first package carries a 16-byte header with start frequency and interval
                val preparedData = if (chunk[0] == 0xfa.toByte()) {
                    // Bytes 4..7 hold the interval and bytes 8..11 the start frequency.
                    startFrequency = chunk.get4byteUIntAt(8).toLong()
                    frequencyInterval = chunk.get4byteUIntAt(4).toLong()

                    chunk.asList().subList(16, chunk.size)
                }else{
                    // Later chunks have a 4-byte header, so their payload starts at byte 4.
                    chunk.asList().subList(4, chunk.size)
                }

                // Each chunk's bytes 2..3 give the count still to come; the loop ends after a
                // chunk reports zero.
                recordCount = chunk.get2byteUIntAt(2).toInt()

                resultAccelerometerPackage += preparedData.chunked(2)
                    .map { it.toByteArray().get2byteShortAt().toFloat() }

                // Progress treats the count as samples remaining, e.g. 100 collected with 300
                // remaining gives 100 / 400 = 0.25.
                val expectedDataSize = resultAccelerometerPackage.size + recordCount
                val progress =
                    resultAccelerometerPackage.size.toFloat() / expectedDataSize
                emit(Result.success(ProgressState.Progress(progress)))

                accelerometerHistoryCharacteristic.sendCommand(BleCommand.Accelerometer.ContinueReadHistory)
                chunk = accelerometerHistoryCharacteristic.read().value
            }

            // Frequency is interval times index plus start: start 10, interval 5, index 3 gives
            // 25. Value scales the sample by k over Short.MAX_VALUE: sample 16383 with k 8 gives
            // about 4.0.
            val result = resultAccelerometerPackage.mapIndexed { index, fl ->
                Ble.Accelerometer.SpectrePoint(
                    frequency = frequencyInterval!! * index + startFrequency!!,
                    value = (accelScale.k * fl / Short.MAX_VALUE)
                )
            }

            emit(Result.success(ProgressState.Finished(result)))

            // After this write, collection waits for the next notification, which starts another
            // full history read.
            accelerometerCharacteristic.write(
                DataByteArray(
                    byteArrayOf(
                        0x04,
                        accelMode.sendData,
                        accelScale.sendData,
                        fftMode.sendData,
                        fftAxis.sendData,
                        frequency.sendData,
                        2
                    )
                )
            )
        }
    } finally {
        clientBleGatt.close()
    }
}.catch { e ->
    e.printStackTrace()
    // Any failure, including a missing service, characteristic or descriptor, is reported as
    // UnexpectedResponse; the collector's own exceptions and cancellation pass through.
    emit(Result.failure(BleException.UnexpectedResponse))
}
