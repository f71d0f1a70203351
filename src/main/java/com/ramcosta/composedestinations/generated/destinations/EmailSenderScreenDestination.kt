/*
 * Declares a navigation destination that requires a Long requestId carried as a path segment.
 * invoke turns the id into a Direction, arguments declares the value as a non-nullable long, and
 * argsFrom rebuilds the typed args from a Bundle or SavedStateHandle. If the value is absent,
 * argsFrom throws instead of returning null. Content forwards the id and the destinations
 * navigator to the sender screen.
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
import llc.arma.vgate.app.ui.screens.sender.EmailSenderScreen

public object EmailSenderScreenDestination : BaseRoute(),
    TypedDestinationSpec<EmailSenderScreenDestinationNavArgs> {
    public override val baseRoute: String = "email_sender_screen"

    /**
     * As a path segment, requestId is part of the route itself and cannot be omitted.
     */
    public override val route: String = baseRoute+"/{requestId}"

    public override fun invoke(navArgs: EmailSenderScreenDestinationNavArgs): Direction =
            invoke(navArgs.requestId)

    /**
     * Example: invoke(42) gives "email_sender_screen/42".
     */
    public operator fun invoke(requestId: Long): Direction = Direction(route =
        baseRoute+"/${longNavType.serializeValue(requestId)}")

    public override val arguments: List<NamedNavArgument> get() = listOf(navArgument("requestId") {
                type = longNavType
            })

    @Composable
    public override fun DestinationScope<EmailSenderScreenDestinationNavArgs>.Content() {
        val requestId =
        navArgs.requestId
        
        EmailSenderScreen(
            requestId = requestId,
            navigator = destinationsNavigator
        )
    }

    /**
     * The args field is non-null, so a missing value fails here with a RuntimeException naming the
     * argument.
     */
    public override fun argsFrom(bundle: Bundle?): EmailSenderScreenDestinationNavArgs =
            EmailSenderScreenDestinationNavArgs(requestId =
    longNavType.safeGet(bundle, "requestId")
        ?: throw RuntimeException("'requestId' argument is mandatory, but was not present!"))

    /**
     * Same rule as the Bundle path, applied when restoring from saved state.
     */
    public override fun argsFrom(savedStateHandle: SavedStateHandle):
            EmailSenderScreenDestinationNavArgs = EmailSenderScreenDestinationNavArgs(requestId =
    longNavType.get(savedStateHandle, "requestId")
        ?: throw RuntimeException("'requestId' argument is mandatory, but was not present!"))

    public override fun toString(): String = "EmailSenderScreenDestination"
}
