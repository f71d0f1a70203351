/*
 * Defines the one navigation graph the app's NavHost uses. NavGraphs.root points at RootNavGraph,
 * which gives the graph's route, its start destination, its default transition style and the
 * screens it registers. A NavHost given this graph opens on Home and uses fading transitions as
 * its default.
 */
package com.ramcosta.composedestinations.generated

import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.generated.destinations.BleReaderScreenDestination
import com.ramcosta.composedestinations.generated.destinations.BleReadsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.BleSelectorScreenDestination
import com.ramcosta.composedestinations.generated.destinations.BleSettingsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.EmailReportReceiverFormScreenDestination
import com.ramcosta.composedestinations.generated.destinations.EmailSenderScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ExportSettingsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.HomeScreenDestination
import com.ramcosta.composedestinations.generated.destinations.HttpReceiverFormScreenDestination
import com.ramcosta.composedestinations.generated.destinations.RangeFormScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ReadResultScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ReadSettingsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SendRequestsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.VehicleFormScreenDestination
import com.ramcosta.composedestinations.generated.destinations.VehicleSelectorScreenDestination
import com.ramcosta.composedestinations.generated.destinations.VehiclesScreenDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionNavHostGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/**
 * The app's navigation graphs: one root graph that holds every screen and starts at Home.
 */
public object NavGraphs {
  /**
   * The same object as RootNavGraph, so callers can reach the graph through NavGraphs without
   * naming the graph type.
   */
  public val root: RootNavGraph = RootNavGraph
}

/**
 * A data object has a single instance, so every reference to the graph is equal. It is both a
 * route (BaseRoute) and a graph spec whose start is a Direction.
 */
public data object RootNavGraph : BaseRoute(), DirectionNavHostGraphSpec {
  /**
   * The route string that identifies this graph as a whole, apart from the routes of its screens.
   */
  override val route: String = "root"

  /**
   * Home serves as the start and is itself a Direction, so the graph can open it without building
   * any arguments.
   */
  override val startRoute: HomeScreenDestination = HomeScreenDestination

  override val defaultStartDirection: Direction = HomeScreenDestination

  /**
   * Transitions used for any move between screens in this graph that does not set its own.
   */
  override val defaultTransitions: NavHostAnimatedDestinationStyle = DefaultFadingTransitions

  /**
   * The 16 screens this graph can show, in alphabetical order. The start destination Home must be
   * listed here too, and it is.
   */
  override val destinations: List<TypedDestinationSpec<*>> = listOf(
    BleReaderScreenDestination,
    BleReadsScreenDestination,
    BleSelectorScreenDestination,
    BleSettingsScreenDestination,
    EmailReportReceiverFormScreenDestination,
    EmailSenderScreenDestination,
    ExportSettingsScreenDestination,
    HomeScreenDestination,
    HttpReceiverFormScreenDestination,
    RangeFormScreenDestination,
    ReadResultScreenDestination,
    ReadSettingsScreenDestination,
    SendRequestsScreenDestination,
    VehicleFormScreenDestination,
    VehicleSelectorScreenDestination,
    VehiclesScreenDestination,
  )
}
