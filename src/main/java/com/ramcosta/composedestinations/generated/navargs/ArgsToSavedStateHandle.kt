/*
 * Extension functions that copy each destination's navigation arguments into a SavedStateHandle.
 * Each function writes through the nav type registered for that argument, so the entry is stored
 * in the form that nav type's own get reads back. Long ids go through longNavType. The range and
 * the accelerometer are stored as serialized byte arrays. The selector's filter and type go
 * through array and enum nav types.
 */
package com.ramcosta.composedestinations.generated.navargs

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.generated.destinations.BleSelectorScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.BleSettingsScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.EmailReportReceiverFormScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.EmailSenderScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.HttpReceiverFormScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.RangeFormScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.ReadResultScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.VehicleFormScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.navtype.bleAccelerometerNavType
import com.ramcosta.composedestinations.generated.navtype.bleInfoTypeEnumNavType
import com.ramcosta.composedestinations.generated.navtype.vibrationRangeNavType
import com.ramcosta.composedestinations.navargs.primitives.longNavType
import com.ramcosta.composedestinations.navargs.primitives.array.stringArrayNavType

/**
 * Omitting the argument yields a fresh handle, while passing one writes into that handle in place
 * and returns the same instance; any key not named here is left untouched.
 */
fun RangeFormScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
): SavedStateHandle {
    handle.apply {
        // The value lands as a byte array, so reading it back needs vibrationRangeNavType.get
        // rather than a plain get of VibrationRange.
        vibrationRangeNavType.put(this, "range", range)    }
    return handle
}

fun ReadResultScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
): SavedStateHandle {
    handle.apply {
        // The key string must equal the one the reading side looks up, or the id will come back as
        // absent.
        longNavType.put(this, "resultId", resultId)    }
    return handle
}

fun VehicleFormScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
): SavedStateHandle {
    handle.apply {
        longNavType.put(this, "vehicleId", vehicleId)    }
    return handle
}

fun HttpReceiverFormScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
): SavedStateHandle {
    handle.apply {
        // This key is the same one the email receiver form writes, so filling one shared handle
        // from both argument sets leaves only the later recipientId.
        longNavType.put(this, "recipientId", recipientId)    }
    return handle
}

fun EmailReportReceiverFormScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
): SavedStateHandle {
    handle.apply {
        longNavType.put(this, "recipientId", recipientId)    }
    return handle
}

fun BleSelectorScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
): SavedStateHandle {
    handle.apply {
        // Two distinct keys are written here, so their order does not change the resulting handle.
        stringArrayNavType.put(this, "filter", filter)
        bleInfoTypeEnumNavType.put(this, "type", type)
    }
    return handle
}

fun BleSettingsScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
): SavedStateHandle {
    handle.apply {
        // A null accelerometer is written as a null entry under "ble" rather than leaving the key
        // out.
        bleAccelerometerNavType.put(this, "ble", ble)    }
    return handle
}

fun EmailSenderScreenDestinationNavArgs.toSavedStateHandle(
    handle: SavedStateHandle = SavedStateHandle()
): SavedStateHandle {
    handle.apply {
        // The id is written under "requestId", the only key this function sets.
        longNavType.put(this, "requestId", requestId)    }
    return handle
}
