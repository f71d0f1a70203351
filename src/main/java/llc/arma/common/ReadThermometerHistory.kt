/*
 * Downloads a thermometer's stored temperature history over BLE as a flow of progress values
 * ending in a timestamped list. It starts the transfer with a write on the history characteristic,
 * then alternates reads and acknowledgement writes on that characteristic, collecting two-byte
 * samples into one list. Timing fields from a 0xFA header package are kept locally and used only
 * at the end to date the samples. The connection is closed in every case, and any failure becomes
 * one UnexpectedResponse result.
 */
package llc.arma.common

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import llc.arma.common.domain.Ble
import llc.arma.common.domain.ProgressState
import llc.arma.common.domain.Result
import llc.arma.common.extensions.get2byteUIntAt
import llc.arma.common.extensions.get4byteUIntAt
import llc.arma.common.extensions.toTemperature
import no.nordicsemi.android.kotlin.ble.client.main.callback.ClientBleGatt
import no.nordicsemi.android.kotlin.ble.core.data.util.DataByteArray

fun readThermometerHistory(address: String, app: Application): Flow<Result<ProgressState<List<Ble.Thermometer.HistoryPoint>>, BleException>> =
    flow<Result<ProgressState<List<Ble.Thermometer.HistoryPoint>>, BleException>> {
        // Both stay null unless a 0xFA header arrives; the final mapping uses !!, so a history
        // with no header ends in the catch handler.
        var lastMeasureSystemTime: Long? = null
        var bleMeasureInterval: Long? = null
        val resultTemperaturePackage = mutableListOf<Float>()
        val bleConnection = ClientBleGatt.connect(
            app,
            address,
            CoroutineScope(Dispatchers.Default)
        )
        try {
            val services = bleConnection.discoverServices()

            val service = services.findService(serviceUUID)
            val historyCharacteristic =
                service?.findCharacteristic(temperatureHistoryReadUUID) ?: throw IllegalStateException()

            // Writing 0x02 requests the history; the next read returns the count still to
            // download, or two zero bytes when nothing is stored.
            historyCharacteristic.write(
                DataByteArray.from(
                    0x02
                )
            )

            var historyCharacteristicRead = historyCharacteristic.read()

            if (!historyCharacteristicRead.value.contentEquals(byteArrayOf(0x00, 0x00))) {

                var currentRemainingDataToDownload =
                    historyCharacteristicRead.value.get2byteUIntAt(0).toInt()

                // The acknowledgement is 0x01 0x00 0x00 followed by the count bytes the device
                // just sent.
                val confirmRequest = mutableListOf<Byte>(0x01, 0x00, 0x00)
                confirmRequest += historyCharacteristicRead.value.toList()

                historyCharacteristic.write(
                    DataByteArray(
                        confirmRequest.toByteArray()
                    )
                )
                var nextPackageDataCount = 0
                var expectedDataSize = 0

                historyCharacteristicRead = historyCharacteristic.read()
                while (currentRemainingDataToDownload != 0) {

                    // A package starting with 0xFA carries the measure interval and device times before the data
                    val offset = if (historyCharacteristicRead.value[0] == 0xFA.toByte()) {
                        bleMeasureInterval =
                            historyCharacteristicRead.value.get4byteUIntAt(4).toLong()

                        val bleLastMeasureTime =
                            historyCharacteristicRead.value.get4byteUIntAt(8).toLong()
                        val bleRealTime =
                            historyCharacteristicRead.value.get4byteUIntAt(12).toLong()
                        // With bleRealTime 1000 and bleLastMeasureTime 940, the last measurement
                        // was 60 s ago, so it is dated at the current time minus 60000 ms.
                        lastMeasureSystemTime =
                            System.currentTimeMillis() - (bleRealTime - bleLastMeasureTime) * 1000
                        16

                    } else 4
                    // Bytes 2 and 3 give the sample count of the next package; zero ends the loop
                    // after this one.
                    nextPackageDataCount =
                        historyCharacteristicRead.value.get2byteUIntAt(2).toInt()

                    val temperatureList = historyCharacteristicRead.value.copyOf()
                        .asUByteArray().asList().subList(offset, historyCharacteristicRead.value.size)

                    temperatureList.chunked(2).forEach {
                        resultTemperaturePackage += it.toUByteArray().toTemperature()
                    }

                    // With 10 samples collected and 30 announced, progress is 10 / 40 = 0.25.
                    expectedDataSize = resultTemperaturePackage.size + nextPackageDataCount
                    emit(
                        Result.success(
                            ProgressState.Progress(
                                resultTemperaturePackage.size.toFloat() / expectedDataSize
                            )
                        )
                    )
                    // 0x05 asks for the next package, which the following read returns.
                    historyCharacteristic.write(DataByteArray.from(0x05))
                    historyCharacteristicRead = historyCharacteristic.read()
                    currentRemainingDataToDownload = nextPackageDataCount
                }

                // The newest sample gets lastMeasureSystemTime and each earlier one is one
                // interval older: with 3 samples, index 0 is dated last minus 2 intervals.
                emit(Result.success(ProgressState.Finished(resultTemperaturePackage.mapIndexed { index, it ->
                    Ble.Thermometer.HistoryPoint(
                        lastMeasureSystemTime!! - bleMeasureInterval!! * (resultTemperaturePackage.size - 1 - index),
                        it
                    )
                })))

            } else {
                emit(Result.success(ProgressState.Finished(listOf())))
            }

        } finally {
            // Runs on success, failure and cancellation, before catch emits its failure.
            bleConnection.close()
        }
    }.catch {
        // Any failure, including a missing service or characteristic, is reported as
        // UnexpectedResponse; the collector's own exceptions and cancellation pass through.
        emit(Result.failure(BleException.UnexpectedResponse))
    }
