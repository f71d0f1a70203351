/*
 * Describes the navigation destination for the vehicle form screen, which takes an optional
 * vehicleId query argument. The invoke overloads turn either an id or a
 * VehicleFormScreenDestinationNavArgs into a route Direction. The arguments property declares that
 * argument as a nullable long, and the two argsFrom overloads rebuild the typed args from a Bundle
 * or a SavedStateHandle. Content reads those args and passes the screen the id, result recipients
 * for two other screens, and the navigator. The key "vehicleId" must stay identical across route,
 * invoke, arguments and both argsFrom.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.bleInfoNavType
import com.ramcosta.composedestinations.generated.navtype.vibrationRangeNavType
import com.ramcosta.composedestinations.navargs.primitives.longNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import llc.arma.common.domain.BleInfo
import llc.arma.vgate.app.ui.screens.vehicle.form.VehicleFormScreen
import llc.arma.vgate.domain.model.VibrationRange

object VehicleFormScreenDestination : BaseRoute(), TypedDestinationSpec<VehicleFormScreenDestinationNavArgs> {

    override val baseRoute = "vehicle_form_screen"

    /**
     * The query-style placeholder keeps vehicleId optional, and its name must match the key used
     * in arguments.
     */
    override val route = "vehicle_form_screen?vehicleId={vehicleId}"

    override fun invoke(navArgs: VehicleFormScreenDestinationNavArgs): Direction = with(navArgs) {
        invoke(vehicleId)
    }

    operator fun invoke(vehicleId: Long?): Direction = Direction(
        baseRoute + "?vehicleId=${longNavType.serializeValue(vehicleId)}"
    )

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(name = "vehicleId") {
                type = longNavType
                // Allows null, which matches the Long? field in the nav args.
                nullable = true
            }
        )

    @Composable
    override fun DestinationScope<VehicleFormScreenDestinationNavArgs>.Content() {
        val vehicleId = navArgs.vehicleId
        VehicleFormScreen(
            vehicleId,
            resultRecipient<BleSelectorScreenDestination, BleInfo>(bleInfoNavType),
            resultRecipient<RangeFormScreenDestination, VibrationRange>(vibrationRangeNavType),
            destinationsNavigator
        )
    }

    override fun argsFrom(bundle: Bundle?): VehicleFormScreenDestinationNavArgs {
        return VehicleFormScreenDestinationNavArgs(
            vehicleId = longNavType.safeGet(bundle, "vehicleId"),
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): VehicleFormScreenDestinationNavArgs {
        return VehicleFormScreenDestinationNavArgs(
            vehicleId = longNavType.get(savedStateHandle, "vehicleId"),
        )
    }

    override fun toString(): String = "VehicleFormScreenDestination"
}
