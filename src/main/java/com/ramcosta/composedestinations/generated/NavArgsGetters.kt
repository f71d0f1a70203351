/*
 * Resolves typed navigation arguments by mapping an arguments class to the destination that owns
 * it. The reified extensions take the class from the type parameter. The two navArgs functions
 * then look up that destination. Its argsFrom reads the values from either a back stack entry or a
 * saved state handle, and the result is cast to the requested type.
 */
package com.ramcosta.composedestinations.generated

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry

import com.ramcosta.composedestinations.generated.destinations.BleSelectorScreenDestination
import com.ramcosta.composedestinations.generated.destinations.BleSelectorScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.BleSettingsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.BleSettingsScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.EmailReportReceiverFormScreenDestination
import com.ramcosta.composedestinations.generated.destinations.EmailReportReceiverFormScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.EmailSenderScreenDestination
import com.ramcosta.composedestinations.generated.destinations.EmailSenderScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.HttpReceiverFormScreenDestination
import com.ramcosta.composedestinations.generated.destinations.HttpReceiverFormScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.RangeFormScreenDestination
import com.ramcosta.composedestinations.generated.destinations.RangeFormScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.ReadResultScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ReadResultScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.VehicleFormScreenDestination
import com.ramcosta.composedestinations.generated.destinations.VehicleFormScreenDestinationNavArgs
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/**
 * Reified form: T::class.java supplies the class, so a call such as
 * handle.navArgs<RangeFormScreenDestinationNavArgs>() needs no explicit class argument.
 */
inline fun <reified T> SavedStateHandle.navArgs(): T = navArgs(T::class.java, this)

inline fun <reified T> NavBackStackEntry.navArgs(): T = navArgs(T::class.java, this)

/**
 * Same lookup as the SavedStateHandle overload below; only the container that argsFrom reads from
 * differs.
 */
fun <T> navArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry) =
    destinationWithArgsType(argsClass).argsFrom(argsContainer) as T

fun <T> navArgs(argsClass: Class<T>, argsContainer: SavedStateHandle) =
    destinationWithArgsType(argsClass).argsFrom(argsContainer) as T

/**
 * Matches by exact Class equality, so a subclass of an arguments class falls to the else branch,
 * which throws an IllegalStateException through error(). Only the eight listed arguments classes
 * resolve. Destinations without arguments, such as the BLE reader and reads objects, have no
 * entry.
 */
private fun <T> destinationWithArgsType(argsClass: Class<T>): TypedDestinationSpec<*> = when (argsClass) {
    ReadResultScreenDestinationNavArgs::class.java -> ReadResultScreenDestination
    BleSelectorScreenDestinationNavArgs::class.java -> BleSelectorScreenDestination
    EmailSenderScreenDestinationNavArgs::class.java -> EmailSenderScreenDestination
    BleSettingsScreenDestinationNavArgs::class.java -> BleSettingsScreenDestination
    VehicleFormScreenDestinationNavArgs::class.java -> VehicleFormScreenDestination
    RangeFormScreenDestinationNavArgs::class.java -> RangeFormScreenDestination
    EmailReportReceiverFormScreenDestinationNavArgs::class.java -> EmailReportReceiverFormScreenDestination
    HttpReceiverFormScreenDestinationNavArgs::class.java -> HttpReceiverFormScreenDestination
    else -> error("Class $argsClass is not a destination arguments class known by this module!")
}
