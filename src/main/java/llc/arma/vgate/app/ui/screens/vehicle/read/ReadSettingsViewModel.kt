/*
 * Imports a JSON settings file chosen by the user and saves its report receivers and vehicles.
 * handleEvents sends each event to a matching reduce overload. Import and cancel only emit
 * one-shot effects. A selected config URI is read as UTF-8 text, decoded by Gson into an Export,
 * and each receiver and vehicle is saved in file order. The state moves from Display to Success
 * only after the last save returns.
 */
package llc.arma.vgate.app.ui.screens.vehicle.read

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import jakarta.inject.Inject
import java.io.File
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import llc.arma.vgate.app.ui.BaseViewModel
import llc.arma.vgate.app.ui.screens.vehicle.export.ExportSettingsViewModel.Export
import llc.arma.vgate.app.ui.screens.vehicle.export.ExportSettingsViewModel.Export.ReportReceiver
import llc.arma.vgate.app.ui.screens.vehicle.export.SealedTypeAdapterFactory
import llc.arma.vgate.app.ui.screens.vehicle.read.ReadSettingsContract.Effect
import llc.arma.vgate.app.ui.screens.vehicle.read.ReadSettingsContract.Event
import llc.arma.vgate.app.ui.screens.vehicle.read.ReadSettingsContract.State
import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.usecase.SaveReportReceiver
import llc.arma.vgate.domain.usecase.SaveVehicle

/**
 * The Application is injected so that its contentResolver can open the content URI of the selected
 * file.
 */
@HiltViewModel
class ReadSettingsViewModel @Inject constructor(
    private val app: Application,
    private val saveReportReceiver: SaveReportReceiver,
    private val saveVehicle: SaveVehicle,
) : BaseViewModel<State, Event, Effect>() {

    /**
     * Display is kept until an import finishes; nothing here moves the state back from Success.
     */
    override fun setInitialState() = State.Display

    override fun handleEvents(event: Event) {
        when (event) {
            is Event.OnImport -> reduce(viewState.value, event)
            is Event.OnCancel -> reduce(viewState.value, event)
            is Event.OnConfigSelected -> reduce(viewState.value, event)
        }
    }

    /**
     * Cancel leaves the state as it is and only asks the view to navigate up.
     */
    private fun reduce(state: State, event: Event.OnCancel) = setEffect { Effect.Navigation.Up }

    /**
     * Opening a file picker is left to the view; this model acts only once a URI arrives in
     * OnConfigSelected.
     */
    private fun reduce(state: State, event: Event.OnImport) = setEffect { Effect.SelectFile }

    private fun reduce(state: State, event: Event.OnConfigSelected) {
        // Import runs in viewModelScope, so it is cancelled if the view model is cleared part way
        // through. A file that can't be opened or decoded stops it, and the state stays Display.
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            // Read and decode config
            val config = app.contentResolver.openInputStream(event.uri)?.use {
                // The whole file is read into one string, and use closes the stream afterwards
                // even if reading fails.
                InputStreamReader(it, Charsets.UTF_8).readText()
            }

            // The factory is registered for ReportReceiver, whose decoded entries are then matched
            // below as Email or Http.
            val gson = GsonBuilder()
                .registerTypeAdapterFactory(
                    SealedTypeAdapterFactory.of(
                        ReportReceiver::class,
                    ),
                )
                .create()
            // Malformed JSON throws here, so the coroutine ends in the exception handler before
            // anything is saved.
            val exportObj = gson.fromJson(config, Export::class.java)
            // Save report receivers
            exportObj.receivers.forEach { receiver ->
                when (receiver) {
                    is ReportReceiver.Email -> {
                        // Every imported receiver and vehicle is saved with an id of 0, and no id
                        // is taken from the file.
                        saveReportReceiver(0, receiver.email)
                    }
                    is ReportReceiver.Http -> {
                        // Saves run one after another, so a failure part way through leaves the
                        // earlier receivers already stored.
                        saveReportReceiver(
                            receiverId = 0,
                            useRouterAsEndpoint = receiver.useRouterAsEndpoint,
                            ssl = receiver.ssl,
                            // Gson builds the File without its prefix length (absolutePath goes
                            // wrong), so it is made anew from its path.
                            ca = receiver.ca?.path?.let(::File),
                            host = receiver.host,
                            port = receiver.port,
                            accelerometerUrlPath = receiver.accelerometerUrlPath,
                            gateUrlPath = receiver.gateUrlPath,
                            batteryUrlPath = receiver.batteryUrlPath,
                            thermometerUrlPath = receiver.thermometerUrlPath,
                            calibrationUrlPath = receiver.calibrationUrlPath,
                        )
                    }
                }
            }
            // Save vehicles
            exportObj.vehicles.forEach { vehicle ->
                saveVehicle(
                    id = 0,
                    bleSerial = vehicle.bleSerial,
                    name = vehicle.name,
                    ranges = vehicle.ranges.map { range ->
                        VibrationRange(
                            0L,
                            0L,
                            range.name,
                            range.start,
                            range.end,
                        )
                    },
                )
            }

            // This is reached only when every receiver and vehicle save has returned without
            // throwing.
            setState { State.Success }
        }
    }
}
