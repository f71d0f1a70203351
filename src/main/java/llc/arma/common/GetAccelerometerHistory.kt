/*
 * Downloads an accelerometer's stored history over BLE and turns it into timestamped points. The
 * flow connects, reads the settings to learn scale and view mode, asks the history characteristic
 * for the table size, then loops reading packets, collecting 16-bit samples and emitting progress
 * fractions. When the announced remaining count reaches zero, the samples become points by mode
 * and are emitted as Finished. The connection is closed in finally, and any error thrown upstream
 * is turned into an UnexpectedResponse failure.
 */
package llc.arma.common

import android.app.Application
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import llc.arma.common.domain.Ble
import llc.arma.common.domain.ProgressState
import llc.arma.common.domain.Result
import llc.arma.common.extensions.fromByte
import llc.arma.common.extensions.get2byteShortAt
import llc.arma.common.extensions.get2byteUIntAt
import llc.arma.common.extensions.get4byteUIntAt
import no.nordicsemi.android.kotlin.ble.client.main.callback.ClientBleGatt
import no.nordicsemi.android.kotlin.ble.client.main.service.ClientBleGattCharacteristic
import no.nordicsemi.android.kotlin.ble.core.data.util.DataByteArray

suspend fun ClientBleGattCharacteristic.sendCommand(command: BleCommand) = write(DataByteArray.from(*command.command))
/**
 * Writes the command and then reads the same characteristic; run discards the write result and
 * returns the read value.
 */
suspend fun ClientBleGattCharacteristic.sendReadCommand(command: BleCommand) = write(DataByteArray.from(*command.command)).run{ read() }
/**
 * The flow is cold, so each collection opens its own connection.
 */
fun getAccelerometerHistory(address: String, app: Application): Flow<Result<ProgressState<List<Ble.Accelerometer.HistoryPoint>>, BleException>> = flow<Result<ProgressState<List<Ble.Accelerometer.HistoryPoint>>, BleException>> {
    // Holds raw samples from every packet in arrival order, as floats.
    val resultPackage = ArrayList<Float>()
    val connection = ClientBleGatt.connect(
        app,
        address,
        CoroutineScope(Dispatchers.Default)
    )
    try {
        // A missing service or characteristic throws, and the catch below turns that into a
        // failure result.
        val settings = connection.discoverServices().findService(serviceUUID)?.findCharacteristic(accelerometerReadUUID)?.sendReadCommand(
            BleCommand.Accelerometer.ReadSettings
        ) ?: throw IllegalStateException()
        // Settings byte 1 selects the scale and byte 0 the mode; an unknown byte throws.
        val scale = AccelScale.fromByte(settings.value[1]) ?: throw IllegalStateException()
        val mode = AccelViewMode.fromByte(settings.value[0]) ?: throw IllegalStateException()
        val historyCharacteristic =
            connection.discoverServices().findService(serviceUUID)
                ?.findCharacteristic(accelerometerHistoryReadUUID)
        // Unlike the settings path, this case emits the failure directly and ends the flow without
        // throwing.
        if (historyCharacteristic == null) {
            emit(Result.failure(BleException.UnexpectedResponse))
            return@flow
        }
        val tableSize =
            historyCharacteristic.sendReadCommand(BleCommand.Accelerometer.ReadHistoryTableSize)

        // Two zero bytes mean an empty table, so an empty Finished list is emitted and history
        // reading is never started.
        if (tableSize.value.contentEquals(byteArrayOf(0, 0))) {
            emit(Result.success(ProgressState.Finished(listOf())))
            return@flow
        }
        var packageSize = tableSize.value.get2byteUIntAt(0).toInt()
        val readHistory = historyCharacteristic.sendReadCommand(
            BleCommand.Accelerometer.InitReadHistory(tableSize.value.toList().take(2).toByteArray())
        )
        var expectedDataSize = 0
        var measureInterval: Long? = null
        var lastMeasuredTime: Long? = null
        var packet = readHistory.value
        while (true) {
            // measureInterval and lastMeasuredTime are set only by a 0xFA packet; if none arrived,
            // the !! calls throw and catch emits a failure.
            if (packageSize == 0) {
                val message: List<Ble.Accelerometer.HistoryPoint> =
                    when (mode) {
                        // Samples count back from the newest: with 3 samples, interval 10 and
                        // lastMeasuredTime 1000, the times are 980, 990 and 1000.
                        AccelViewMode.ROTATIONS -> resultPackage.mapIndexed { i, it ->
                            Ble.Accelerometer.HistoryPoint.Rotation(
                                lastMeasuredTime!! - (resultPackage.size - 1 - i) * measureInterval!!,
                                it.toLong()
                            )
                        }

                        // Samples form x, y, z triples, and each axis is scaled by scale.k over
                        // 32767, so raw 16384 with k of 2 gives about 1.0.
                        AccelViewMode.ACCELERATION, AccelViewMode.PEAK_ACCELERATION, AccelViewMode.RMS -> resultPackage.chunked(
                            3
                        ).mapIndexed { i, it ->
                            Ble.Accelerometer.HistoryPoint.Acceleration(
                                lastMeasuredTime!! -  (resultPackage.size / 3 - 1 - i) * measureInterval!!,
                                it[0] * scale.k / Short.MAX_VALUE,
                                it[1] * scale.k / Short.MAX_VALUE,
                                it[2] * scale.k / Short.MAX_VALUE
                            )
                        }

                        // Each triple yields three angles from the axis pairs (z,y), (z,x) and
                        // (x,y).
                        AccelViewMode.ANGLE -> resultPackage.chunked(3).mapIndexed { i, it ->
                            val zy = calculateAngle(it[2], it[1])
                            val zx = calculateAngle(it[2], it[0])
                            val xy = calculateAngle(it[0], it[1])
                            Ble.Accelerometer.HistoryPoint.Angle(
                                lastMeasuredTime!! - (resultPackage.size / 3 - 1 - i) * measureInterval!!,
                                zy,
                                zx,
                                xy
                            )
                        }

                        // One value per sample, scaled like a single acceleration axis.
                        AccelViewMode.VIBRATION -> resultPackage.mapIndexed { i, it ->
                            Ble.Accelerometer.HistoryPoint.Vibration(
                                lastMeasuredTime!! - (resultPackage.size - 1 - i) * measureInterval!!,
                                it * scale.k / Short.MAX_VALUE
                            )
                        }
                    }
                emit(Result.success(ProgressState.Finished(message)))
                break
            }
            // a packet starting with 0xFA also carries the measure interval and the device times
            val data = if (packet[0] == 0xFA.toByte()) {
                measureInterval = packet.get4byteUIntAt(4).toLong()
                val lastMeasuredTicks = packet.get4byteUIntAt(8).toLong()
                val currentTicksTime = packet.get4byteUIntAt(12).toLong()
                // Device ticks are converted against the phone clock: current 500 and last 497
                // place the last measurement 3000 ms before now.
                lastMeasuredTime = System.currentTimeMillis() - (currentTicksTime - lastMeasuredTicks)*1000
                packet.toUByteArray().asList().subList(16, packet.size)
            } else {
                packet.toUByteArray().asList().subList(4, packet.size)
            }
            // Bytes 2 and 3 give the count still to come; it becomes packageSize for the next
            // pass.
            val nextSize = packet.get2byteUIntAt(2).toInt()
            resultPackage.addAll(data.chunked(2).map{
                it.toUByteArray().toByteArray().get2byteShortAt().toFloat()
            })
            // Progress is collected over collected plus remaining, so 100 collected with 50
            // remaining emits about 0.667.
            expectedDataSize = resultPackage.size + nextSize
            emit(Result.success(ProgressState.Progress(resultPackage.size.toFloat() / expectedDataSize.toFloat())))
            // This read also runs when nextSize is zero; that packet is then left unused when the
            // loop exits.
            packet = historyCharacteristic.sendReadCommand(BleCommand.Accelerometer.ContinueReadHistory).value
            packageSize = nextSize
        }
    } finally {
        Log.d("connection", "finally")
        // Runs on every exit, including the early returns and thrown errors.
        connection.close()
    }
}.catch { err ->
    err.printStackTrace()
    // Any upstream exception ends as one UnexpectedResponse failure, after printing its stack
    // trace.
    emit(Result.failure(BleException.UnexpectedResponse))
}
