/*
 * Shared enum nav type for BleInfo.Type, which the selector's "type" argument is written through.
 */
package com.ramcosta.composedestinations.generated.navtype

import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType

import llc.arma.common.domain.BleInfo

internal val bleInfoTypeEnumNavType: DestinationsEnumNavType<BleInfo.Type> =
    DestinationsEnumNavType(BleInfo.Type::class.java)
