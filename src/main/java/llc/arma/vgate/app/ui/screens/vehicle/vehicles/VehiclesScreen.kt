/*
 * Renders a settings screen with two editable lists, report endpoints and vehicles, backed by a
 * Hilt view model. The root composable reads the view model's state to pick a loading spinner or
 * the lists, and collects its one-off effects into a handler bound to the navigator. Every user
 * action in the lists (add, edit, delete) is sent to the view model as a contract event rather
 * than changing data here. The row composables only draw an entry and raise callbacks. They pick
 * corner shapes from the entry's position, so adjacent rows read as one rounded group.
 */
package llc.arma.vgate.app.ui.screens.vehicle.vehicles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.FolderOpen
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Save
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ramcosta.composedestinations.generated.destinations.ExportSettingsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ReadSettingsScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import llc.arma.vgate.app.ui.common.EmptyState
import llc.arma.vgate.app.ui.common.ShapeType
import llc.arma.vgate.app.ui.screens.vehicle.form.ListItem
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.model.Vehicle

@Composable
fun VehiclesScreen(
  navigator: DestinationsNavigator
) {
  // Obtained through Hilt rather than constructed, so the same instance and its state are kept
  // across recompositions of this screen.
  val viewModel: VehiclesViewModel = hiltViewModel()
  // Reading the delegated Compose state here subscribes the screen, so each new state from the
  // view model recomposes it.
  val state by viewModel.viewState
  val snackbarHostState = remember { SnackbarHostState() }

  // Keyed on Unit, so effect collection starts once when the screen enters composition and is
  // cancelled with this scope when it leaves; each emitted effect is passed to the handler built
  // around the navigator.
  LaunchedEffect(Unit) {
    viewModel.effect
      .onEach(VehiclesEffectHandler(navigator))
      .launchIn(this)
  }

  // Top bar actions navigate straight to the export and read settings destinations without
  // involving the view model.
  Scaffold(
    topBar = {
      TopAppBar(
        title = { Text("Настройки") },
        navigationIcon = {
          IconButton(onClick = navigator::navigateUp) {
            Icon(Icons.AutoMirrored.Rounded.ArrowBack, null)
          }
        },
        actions = {
          IconButton(onClick = { navigator.navigate(ExportSettingsScreenDestination) }) {
            Icon(Icons.Rounded.Save, null)
          }

          IconButton(onClick = { navigator.navigate(ReadSettingsScreenDestination) }) {
            Icon(Icons.Rounded.FolderOpen, null)
          }
        }
      )
    },
    snackbarHost = { SnackbarHost(hostState = snackbarHostState) }
  ) { paddingValues ->
    Column(
      modifier = Modifier
        .padding(paddingValues)
    ) {
      // The explicit cast is needed because state is a delegated property, which Kotlin cannot
      // smart-cast after the is check.
      when (state) {
        is VehiclesContract.State.Display -> DisplayState(viewModel, state as VehiclesContract.State.Display)
        VehiclesContract.State.Loading -> LoadingState()
      }
    }
  }
}

@Composable
private fun LoadingState() {
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    ContainedLoadingIndicator()
  }
}

@Composable
private fun DisplayState(
  viewModel: VehiclesViewModel,
  state: VehiclesContract.State.Display,
) {
  // Top content padding is zero because the enclosing Column already applies the Scaffold's
  // padding.
  LazyColumn(
    contentPadding = PaddingValues(
      start = 16.dp,
      top = 0.dp,
      end = 16.dp,
      bottom = 16.dp
    ),
    verticalArrangement = Arrangement.spacedBy(2.dp),
  ) {
    item {
      Row(
        modifier = Modifier.padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          modifier = Modifier.weight(1f),
          text = "Конечные точки",
          style = MaterialTheme.typography.titleMedium
        )

        // Menu visibility is local UI state remembered inside this header item; the dropdown sits
        // in the button's content so it is anchored to the add button.
        var expanded by remember { mutableStateOf(false) }

        IconButton(onClick = { expanded = true }) {
          Icon(Icons.Rounded.Add, null)

          DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Each menu item closes the menu after sending its event, so the chosen endpoint kind
            // is decided here and the view model only receives which kind to add.
            DropdownMenuItem(
              text = { Text("Email") },
              onClick = {
                viewModel.setEvent(VehiclesContract.Event.OnAddEmailReportReceiver)

                expanded = false
              }
            )

            DropdownMenuItem(
              text = { Text("HTTP") },
              onClick = {
                viewModel.setEvent(VehiclesContract.Event.OnAddHttpReportReceiver)

                expanded = false
              }
            )
          }
        }
      }
    }

    // With no receivers the header and add button still show, followed by a placeholder; the items
    // call below then adds nothing.
    if (state.receivers.isEmpty()) {
      item { EmptyState("Нет конечных точек") }
    }

    // The position comes from indexOf, which returns the first equal entry, so equal receivers
    // would share the shape of the first one's position.
    items(state.receivers) { item ->
      val index = state.receivers.indexOf(item)

      // Corner shape depends on the position inside the group
      val shapeType = when (index) {
        // The Singleton guard must come before the plain 0 branch, or a one-entry list would get
        // Start. For three entries the shapes are Start, Middle, End.
        0 if (state.receivers.size == 1) -> ShapeType.Singleton
        0 -> ShapeType.Start
        else if (index == state.receivers.size - 1) -> ShapeType.End
        else -> ShapeType.Middle
      }

      // Both callbacks carry only the receiver id, leaving the lookup to the view model.
      ReceiverItem(
        shapeType,
        item,
        onClick = {
          viewModel.setEvent(VehiclesContract.Event.OnEditReportReceiver(item.id))
        },
        onDelete = { viewModel.setEvent(VehiclesContract.Event.OnDeleteReportReceiver(item.id)) }
      )
    }

    item {
      Row(
        modifier = Modifier.padding(top = 14.dp, start = 16.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          modifier = Modifier.weight(1f),
          text = "Транспорт",
          style = MaterialTheme.typography.titleMedium
        )

        // Unlike endpoints, vehicles have a single kind, so the add button sends its event
        // directly with no menu.
        IconButton(onClick = { viewModel.setEvent(VehiclesContract.Event.OnAddVehicle) }) {
          Icon(Icons.Rounded.Add, null)
        }
      }
    }

    if (state.vehicles.isEmpty()) {
      item { EmptyState("Нет транспорта") }
    }

    // Same shape rule as the endpoint list: two vehicles give Start then End, and one gives
    // Singleton.
    items(state.vehicles) { vehicle ->
      val index = state.vehicles.indexOf(vehicle)

      // Corner shape depends on the position inside the group
      val shapeType = when (index) {
        // The Singleton guard must come before the plain 0 branch, or a lone vehicle would get
        // Start instead of Singleton.
        0 if (state.vehicles.size == 1) -> ShapeType.Singleton
        0 -> ShapeType.Start
        else if (index == state.vehicles.size - 1) -> ShapeType.End
        else -> ShapeType.Middle
      }

      // Tapping the row and choosing edit from its menu both send OnVehicleEdit with this
      // vehicle's id.
      VehicleItem(
        shapeType = shapeType,
        vehicle = vehicle,
        onClick = { viewModel.setEvent(VehiclesContract.Event.OnVehicleEdit(vehicle.id)) },
        onDelete = { viewModel.setEvent(VehiclesContract.Event.OnDeleteVehicle(vehicle.id)) }
      )
    }
  }
}

/**
 * Draws one endpoint row whose title is built from the receiver's data, with an overflow menu
 * offering edit and delete.
 */
@Composable
fun ReceiverItem(
  shapeType: ShapeType,
  reportReceiver: ReportReceiver,
  onClick: () -> Unit,
  onDelete: () -> Unit
) {
  val title = when (reportReceiver) {
    is ReportReceiver.Email -> reportReceiver.email
    is ReportReceiver.Http -> "${if (reportReceiver.ssl) "https" else "http"}://${reportReceiver.host}:${reportReceiver.port}"
  }

  ListItem(
    shapeType,
    title,
    trailingIcon = {
      Box(contentAlignment = Alignment.TopStart) {
        var expanded by remember { mutableStateOf(false) }

        IconButton(onClick = { expanded = true }, modifier = Modifier.size(32.dp)) {
          Icon(Icons.Rounded.MoreVert, null)
        }

        DropdownMenu(
          expanded = expanded,
          onDismissRequest = { expanded = false },
          shape = RoundedCornerShape(16.dp)
        ) {
          // The menu is closed before the callback runs, so it is already dismissed when the
          // resulting event is handled.
          DropdownMenuItem(
            text = { Text("Редактировать") },
            onClick = {
              expanded = false

              onClick()
            },
            leadingIcon = { Icon(Icons.Rounded.Edit, null) }
          )

          DropdownMenuItem(
            text = { Text("Удалить") },
            onClick = {
              expanded = false

              onDelete()
            },
            leadingIcon = { Icon(Icons.Rounded.Delete, null) }
          )
        }
      }
    },
    onClick = onClick
  )
}

/**
 * Draws one vehicle row with the same overflow menu pattern as the endpoint row, but with two
 * lines of text.
 */
@Composable
fun VehicleItem(
  shapeType: ShapeType,
  vehicle: Vehicle,
  onClick: () -> Unit,
  onDelete: () -> Unit
) {
  // Passes the vehicle name and then vehicle.bleSerial as positional text arguments to ListItem,
  // whereas endpoint rows pass only a title.
  ListItem(
    shapeType,
    vehicle.name,
    vehicle.bleSerial,
    trailingIcon = {
      Box(contentAlignment = Alignment.TopStart) {
        var expanded by remember { mutableStateOf(false) }

        IconButton(onClick = { expanded = true }) {
          Icon(Icons.Rounded.MoreVert, "More")
        }

        DropdownMenu(
          expanded = expanded,
          onDismissRequest = { expanded = false },
          shape = RoundedCornerShape(16.dp)
        ) {
          // Edit reuses the row's onClick, so the menu and a tap on the row take the same path.
          DropdownMenuItem(
            text = { Text("Редактировать") },
            onClick = {
              expanded = false

              onClick()
            },
            leadingIcon = { Icon(Icons.Rounded.Edit, null) }
          )

          // Delete closes the menu first and then forwards to onDelete. This screen shows no
          // confirmation before the delete event is sent.
          DropdownMenuItem(
            text = { Text("Удалить") },
            onClick = {
              expanded = false

              onDelete()
            },
            leadingIcon = { Icon(Icons.Rounded.Delete, null) }
          )
        }
      }
    },
    onClick = onClick
  )
}
