/*
 * Reads a vehicle's accelerometer history over BLE and stores it as a ReadResult with its points,
 * saving that result even when the read fails. After a successful read, it queues one Waiting
 * SendRequest per current report receiver, each linked to the saved result's id. It then reloads
 * the saved result from the repository and returns it, so callers see the stored form rather than
 * the locally built object.
 */
package llc.arma.vgate.domain.usecase

import android.app.Application
import android.util.Log
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.lastOrNull
import llc.arma.common.getAccelerometerHistory
import llc.arma.common.domain.Ble
import llc.arma.common.domain.ProgressState
import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.model.ReadResultPoint
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.repository.ReadResultRepository
import llc.arma.vgate.domain.repository.SendRequestRepository

class ReadVehicleById @Inject constructor(
    private val app: Application,
    private val getVehicleById: GetVehicleById,
    private val readResultRepository: ReadResultRepository,
    private val sendRequestRepository: SendRequestRepository,
    private val getReportReceiverFlow: GetReportReceiverFlow,
) {
    suspend operator fun invoke(vehicleId: Long): ReadResult {
        val vehicle = getVehicleById(vehicleId)

        val pointsToSave = mutableListOf<ReadResultPoint>()

        // An unknown vehicle id skips the BLE read entirely and yields success false.
        val success = vehicle?.let {
            Log.d("test", "start read")
            // Collects the whole history flow and keeps only its last emission. An empty flow
            // gives null, which ends as success false.
            val lastProgress = getAccelerometerHistory(vehicle.bleSerial, app).lastOrNull()
            Log.d("test", "history read")
            // Only a finished history read counts as a successful read
            lastProgress?.fold(
                onSuccess = { progress ->
                    if (progress is ProgressState.Finished) {
                        // Acceleration and Angle points use x, Vibration uses value, and
                        // Rotation's value is converted to Float.
                        pointsToSave += progress.data.map { point ->
                            val value = when (point) {
                                is Ble.Accelerometer.HistoryPoint.Acceleration -> point.x
                                is Ble.Accelerometer.HistoryPoint.Angle -> point.x
                                is Ble.Accelerometer.HistoryPoint.Rotation -> point.value.toFloat()
                                is Ble.Accelerometer.HistoryPoint.Vibration -> point.value
                            }
                            val date = when (point) {
                                is Ble.Accelerometer.HistoryPoint.Acceleration -> point.date
                                is Ble.Accelerometer.HistoryPoint.Angle -> point.date
                                is Ble.Accelerometer.HistoryPoint.Rotation -> point.date
                                is Ble.Accelerometer.HistoryPoint.Vibration -> point.date
                            }
                            // Ids are left 0 and the points go to save together with the result.
                            ReadResultPoint(
                                id = 0,
                                vehicleId = vehicleId,
                                resultId = 0,
                                value = value,
                                date = date,
                            )
                        }
                        true
                    } else {
                        false
                    }
                },
                onFailure = { false },
            ) ?: false
        } ?: false

        // A failed or skipped read is still recorded, with success false and an empty point list.
        val readResult = ReadResult(
            id = 0,
            vehicleId = vehicleId,
            date = System.currentTimeMillis(),
            success = success,
        )

        // The returned id links each send request to this result and is used to reload it below.
        val savedReadResultId = readResultRepository.save(readResult, pointsToSave)

        if (success) {
            // first() takes the receiver list current at this moment; with no receivers, nothing
            // is queued.
            val receivers = getReportReceiverFlow().first()
            receivers.forEach {
                val sendRequest = SendRequest(
                    id = 0,
                    receiverId = it.id,
                    readResultId = savedReadResultId,
                    vehicleId = vehicleId,
                    date = System.currentTimeMillis(),
                    status = SendRequest.Status.Waiting,
                )
                sendRequestRepository.save(sendRequest)
            }
        }

        // The !! throws if the repository cannot return the result it has just saved.
        return readResultRepository.getById(savedReadResultId)!!
    }
}
