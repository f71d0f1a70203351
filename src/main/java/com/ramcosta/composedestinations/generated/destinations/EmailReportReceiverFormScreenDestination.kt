/*
 * Declares a dialog-style navigation destination that carries an optional Long recipientId as a
 * query parameter. Callers get a Direction from invoke, which appends the serialized id to the
 * base route. The arguments list declares that name as a nullable long, so the route still matches
 * when the value is absent. On arrival, argsFrom rebuilds the typed args from a Bundle or
 * SavedStateHandle, and Content reads navArgs and hands the id and the destinations navigator to
 * the form screen.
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
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import llc.arma.vgate.app.ui.screens.vehicle.receiver.email.EmailReportReceiverFormScreen

public object EmailReportReceiverFormScreenDestination : BaseRoute(),
    TypedDestinationSpec<EmailReportReceiverFormScreenDestinationNavArgs> {
    public override val
            baseRoute: String =
    "email_report_receiver_form_screen"

    public override val
            /**
             * The placeholder name must match the name declared in arguments and read in argsFrom,
             * or the value will not be found.
             */
            route: String =
    baseRoute+"?recipientId={recipientId}"

    public override val style: DestinationStyle =
    DestinationStyle.Dialog.Default

    public override fun invoke(navArgs: EmailReportReceiverFormScreenDestinationNavArgs): Direction
    = invoke(navArgs.recipientId)

    /**
     * Example: invoke(5) gives "email_report_receiver_form_screen?recipientId=5"; a null id is
     * passed to serializeValue as is.
     */
    public operator fun invoke(recipientId: Long?): Direction = Direction(
        route =
        baseRoute+"?recipientId=${longNavType.serializeValue(recipientId)}"
    )

    /**
     * A new list is built on each read; nullable = true matches the Long? field in the args class.
     */
    public override val arguments: List<NamedNavArgument> get() = listOf(navArgument("recipientId") {
                type = longNavType
                nullable = true
            })

    @Composable
    public override fun DestinationScope<EmailReportReceiverFormScreenDestinationNavArgs>.Content() {
        val recipientId =
        navArgs.recipientId
        
        EmailReportReceiverFormScreen(
            recipientId = recipientId,
            navigator = destinationsNavigator
        )
    }

    /**
     * Whatever safeGet returns is stored directly, with no mandatory check, because the field
     * accepts null.
     */
    public override fun argsFrom(bundle: Bundle?): EmailReportReceiverFormScreenDestinationNavArgs
            = EmailReportReceiverFormScreenDestinationNavArgs(recipientId =
    longNavType.safeGet(bundle, "recipientId"))

    public override fun argsFrom(savedStateHandle: SavedStateHandle):
            EmailReportReceiverFormScreenDestinationNavArgs =
            EmailReportReceiverFormScreenDestinationNavArgs(recipientId =
    longNavType.get(savedStateHandle, "recipientId"))

    public override fun toString(): String = "EmailReportReceiverFormScreenDestination"
}
