package com.ramcosta.composedestinations.generated.navtype

import android.os.Parcelable

import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer

import llc.arma.common.domain.BleInfo

/**
 * The cast widens the serializer to the Parcelable type BleInfoNavType expects. parseValue narrows
 * results back to BleInfo.
 */
@Suppress("UNCHECKED_CAST")
internal val bleInfoNavType: BleInfoNavType =
    BleInfoNavType(DefaultParcelableNavTypeSerializer(BleInfo::class.java) as DestinationsNavTypeSerializer<Parcelable>)
