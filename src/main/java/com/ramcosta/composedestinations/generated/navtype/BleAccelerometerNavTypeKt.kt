package com.ramcosta.composedestinations.generated.navtype

import com.ramcosta.composedestinations.generated.navargs.ktxserializable.DefaultKtxSerializableNavTypeSerializer

import llc.arma.common.domain.Ble

/**
 * One shared instance, built from the generated serializer of Ble.Accelerometer.
 */
internal val bleAccelerometerNavType: BleAccelerometerNavType =
    BleAccelerometerNavType(DefaultKtxSerializableNavTypeSerializer(Ble.Accelerometer.serializer()))
