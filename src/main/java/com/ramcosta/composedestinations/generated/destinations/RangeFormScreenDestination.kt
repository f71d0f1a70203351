/*
 * A dialog-style navigation destination that needs a VibrationRange, carried as a path segment and
 * converted by vibrationRangeNavType. invoke writes a range into the route, and argsFrom rebuilds
 * it from a Bundle or SavedStateHandle and throws if it is absent. Content hands the range to
 * RangeFormScreen together with a result-returning navigator typed by the same nav type, so the
 * screen can send a VibrationRange back to whoever opened it.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.vibrationRangeNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import llc.arma.vgate.app.ui.screens.vehicle.range.RangeFormScreen
import llc.arma.vgate.domain.model.VibrationRange

data object RangeFormScreenDestination : BaseRoute(), TypedDestinationSpec<RangeFormScreenDestinationNavArgs> {

    override val baseRoute = "range_form_screen"
    /**
     * The range is a path segment rather than a query parameter, so this route only matches when a
     * range is present.
     */
    override val route =
            "$baseRoute/{range}"

    /**
     * Shown as a dialog instead of a full-screen destination.
     */
    override val style: DestinationStyle = DestinationStyle.Dialog.Default

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("range") {
                type = vibrationRangeNavType
            },
        )

    @Composable
    override fun DestinationScope<RangeFormScreenDestinationNavArgs>.Content(
    ) {
        val (range) = navArgs
        // The back navigator uses vibrationRangeNavType, so any result sent back is a
        // VibrationRange.
        RangeFormScreen(
            range = range,
            navigator = resultBackNavigator(vibrationRangeNavType)
        )
    }

    /**
     * A range that cannot be read counts as an error: a RuntimeException replaces the null, and
     * the same rule holds for the SavedStateHandle version below.
     */
    override fun argsFrom(bundle: Bundle?): RangeFormScreenDestinationNavArgs {
        return RangeFormScreenDestinationNavArgs(
            range = vibrationRangeNavType.safeGet(bundle, "range") ?: throw RuntimeException("'range' argument is mandatory, but was not present!")
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): RangeFormScreenDestinationNavArgs {
        return RangeFormScreenDestinationNavArgs(
            range = vibrationRangeNavType.get(savedStateHandle, "range") ?: throw RuntimeException("'range' argument is mandatory, but was not present!")
        )
    }

    override operator fun invoke(
        navArgs: RangeFormScreenDestinationNavArgs
    ): Direction = invoke(
        range = navArgs.range
    )

    operator fun invoke(
        range: VibrationRange
    ): Direction {
        // The serialized range goes straight after the slash, as range_form_screen/ followed by
        // the encoded value.
        return Direction("$baseRoute/${vibrationRangeNavType.serializeValue(range)}")
    }
}
