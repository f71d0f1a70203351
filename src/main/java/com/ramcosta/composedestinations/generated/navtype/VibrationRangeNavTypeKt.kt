package com.ramcosta.composedestinations.generated.navtype

import com.ramcosta.composedestinations.generated.navargs.ktxserializable.DefaultKtxSerializableNavTypeSerializer

import llc.arma.vgate.domain.model.VibrationRange

/**
 * One shared instance, built from the generated serializer of VibrationRange.
 */
internal val vibrationRangeNavType: VibrationRangeNavType =
    VibrationRangeNavType(DefaultKtxSerializableNavTypeSerializer(VibrationRange.serializer()))
