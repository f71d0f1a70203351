/*
 * Builds a JSON snapshot of the vehicles, their vibration ranges and the report receivers, then
 * writes it to a destination the user picks. The init coroutine takes the first emission of each
 * flow and maps the domain objects into the nested Export classes. It then serializes them with
 * Gson and moves the state from Loading to Display, which holds the JSON. After that, events drive
 * the screen: OnSelectDst asks the UI for a destination, DstSelected writes the stored JSON there
 * and moves to Success, and OnCancel navigates up.
 */
package llc.arma.vgate.app.ui.screens.vehicle.export

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import jakarta.inject.Inject
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.app.ui.screens.vehicle.export.ExportSettingsContract.Effect
import llc.arma.vgate.app.ui.screens.vehicle.export.ExportSettingsContract.Event
import llc.arma.vgate.app.ui.screens.vehicle.export.ExportSettingsContract.State
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.usecase.GetReportReceiverFlow
import llc.arma.vgate.domain.usecase.GetVehiclesFlow
import llc.arma.vgate.domain.usecase.GetVibrationRangesByVehicleIdFlow

@HiltViewModel
class ExportSettingsViewModel @Inject constructor(
  getVehiclesFlow: GetVehiclesFlow,
  getReportReceiverFlow: GetReportReceiverFlow,
  getVibrationRangesByVehicleIdFlow: GetVibrationRangesByVehicleIdFlow,
  private val app: Application
) : BaseViewModel<State, Event, Effect>() {

  /**
   * Root object handed to Gson; with the default builder its property names become the JSON keys.
   */
  data class Export(
    val vehicles: List<Vehicle>,
    val receivers: List<ReportReceiver>
  ) {

    sealed class ReportReceiver {
      class Email(val email: String) : ReportReceiver()

      class Http(
        val useRouterAsEndpoint: Boolean,
        val ssl: Boolean,
        val ca: File?,
        val host: String,
        val port: Int,
        val calibrationUrlPath: String?,
        val accelerometerUrlPath: String?,
        val gateUrlPath: String?,
        val batteryUrlPath: String?,
        val thermometerUrlPath: String?
      ) : ReportReceiver()
    }

    data class Vehicle(
      val creationDate: Long,
      val name: String,
      val bleSerial: String,
      val ranges: List<VibrationRange>
    ) {

      data class VibrationRange(
        val name: String,
        val start: Float,
        val end: Float
      )
    }
  }

  init {
    viewModelScope.launch {
      // Serializes the sealed receiver hierarchy polymorphically
      val gson = GsonBuilder()
        .registerTypeAdapterFactory(
          SealedTypeAdapterFactory.of(
            Export.ReportReceiver::class
          )
        ).create()

      // Each vehicle waits for its own range lookup by id, so vehicles are processed one after
      // another. The id itself is not exported, only creationDate, name, bleSerial and ranges.
      val exportVehicles = getVehiclesFlow().first().map { vehicle ->
        Export.Vehicle(
          vehicle.creationDate,
          vehicle.name,
          vehicle.bleSerial,
          getVibrationRangesByVehicleIdFlow(vehicle.id).first().map { range ->
            Export.Vehicle.VibrationRange(range.name, range.start, range.end)
          }
        )
      }

      val exportReceivers = getReportReceiverFlow().first().map { receiver ->
        when (receiver) {
          is ReportReceiver.Email -> Export.ReportReceiver.Email(receiver.email)
          is ReportReceiver.Http -> Export.ReportReceiver.Http(
            receiver.useRouterAsEndpoint,
            receiver.ssl,
            receiver.ca,
            receiver.host,
            receiver.port,
            receiver.calibrationUrlPath,
            receiver.accelerometerUrlPath,
            receiver.gateUrlPath,
            receiver.batteryUrlPath,
            receiver.thermometerUrlPath
          )
        }
      }

      // The JSON is computed once; later emissions from the flows do not update what gets written.
      val result = gson.toJson(
        Export(
          exportVehicles,
          exportReceivers
        )
      )

      setState {
        State.Display(result)
      }
    }
  }

  /**
   * The state stays Loading until the init coroutine finishes, and in Loading DstSelected does
   * nothing.
   */
  override fun setInitialState() = State.Loading

  override fun handleEvents(event: Event) {
    when (event) {
      is Event.DstSelected -> reduce(viewState.value, event)
      is Event.OnSelectDst -> reduce(viewState.value, event)
      is Event.OnCancel -> reduce(viewState.value, event)
    }
  }

  private fun reduce(state: State, event: Event.OnCancel) {
    setEffect { Effect.Navigation.Up }
  }

  private fun reduce(state: State, event: Event.OnSelectDst) {
    setEffect { Effect.SelectDst }
  }

  private fun reduce(state: State, event: Event.DstSelected) {
    // The JSON lives only in State.Display.config, so writing is possible only in that state.
    if (state is State.Display) {
      try {
        // The resolver can return null for the URI, in which case nothing is written and the
        // state stays Display, as it does when writing fails.
        app.contentResolver.openOutputStream(event.path)?.use { stream ->
          stream.write(state.config.toByteArray())
          stream.flush()
          // Set inside use, after write and flush return, so Success means the bytes reached the
          // stream.
          setState { State.Success }
        }
      } catch (e: Exception) {
        // Failures are only printed; no effect or error state tells the UI.
        e.printStackTrace()
      }
    }
  }
}
