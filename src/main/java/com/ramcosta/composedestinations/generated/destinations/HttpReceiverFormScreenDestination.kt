/*
 * A navigation destination that takes an optional Long recipientId as a query parameter and shows
 * HttpReceiverFormScreen with it. Callers build a Direction through invoke, which writes the id
 * into the route string. On arrival, argsFrom reads the value back from either a Bundle or a
 * SavedStateHandle into HttpReceiverFormScreenDestinationNavArgs, and Content destructures those
 * args for the screen.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.longNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import llc.arma.vgate.app.ui.screens.vehicle.receiver.http.HttpReceiverFormScreen

data object HttpReceiverFormScreenDestination : BaseRoute(), TypedDestinationSpec<HttpReceiverFormScreenDestinationNavArgs> {

    override val baseRoute = "http_receiver_form_screen"
    /**
     * The id sits in the query part, so the route still names one destination whether or not an id
     * is supplied, which fits the nullable declaration below.
     */
    override val route =
            "$baseRoute?recipientId={recipientId}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("recipientId") {
                type = longNavType
                // A null id is allowed, so the same form can open with no recipient at all.
                nullable = true
            },
        )

    @Composable
    override fun DestinationScope<HttpReceiverFormScreenDestinationNavArgs>.Content(
    ) {
        val (recipientId) = navArgs
        HttpReceiverFormScreen(
            recipientId = recipientId,
            navigator = destinationsNavigator
        )
    }

    /**
     * Nothing falls back or throws here, so a missing id stays null, unlike the mandatory range in
     * RangeFormScreenDestination.
     */
    override fun argsFrom(bundle: Bundle?): HttpReceiverFormScreenDestinationNavArgs {
        return HttpReceiverFormScreenDestinationNavArgs(
            recipientId = longNavType.safeGet(bundle, "recipientId")
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): HttpReceiverFormScreenDestinationNavArgs {
        return HttpReceiverFormScreenDestinationNavArgs(
            recipientId = longNavType.get(savedStateHandle, "recipientId")
        )
    }

    override operator fun invoke(
        navArgs: HttpReceiverFormScreenDestinationNavArgs
    ): Direction = invoke(
        recipientId = navArgs.recipientId
    )

    operator fun invoke(
        recipientId: Long?
    ): Direction {
        // For example, invoke(42L) yields http_receiver_form_screen?recipientId= followed by
        // longNavType's serialized form of 42. A null id goes through the same serializer.
        return Direction("$baseRoute?recipientId=${longNavType.serializeValue(recipientId)}")
    }
}
