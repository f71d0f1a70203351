/*
 * Nav type for the VibrationRange argument, following the same scheme as the accelerometer type
 * with its own kotlinx serializer. Storage in Bundle or SavedStateHandle goes through byte arrays,
 * and route text goes through the serializer's route string with percent-encoding added on output.
 * Null is carried as the null marker in routes and as a null entry in storage, so every getter
 * returns null for a missing or null key.
 */
package com.ramcosta.composedestinations.generated.navtype

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.generated.navargs.ktxserializable.DefaultKtxSerializableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.primitives.DECODED_NULL
import com.ramcosta.composedestinations.navargs.primitives.ENCODED_NULL
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

import llc.arma.vgate.domain.model.VibrationRange

public class VibrationRangeNavType(
  private val serializer: DefaultKtxSerializableNavTypeSerializer<VibrationRange>,
) : DestinationsNavType<VibrationRange?>() {
  /**
   * A missing key and a stored null both give null; only a non-null array is decoded.
   */
  public override fun get(bundle: Bundle, key: String): VibrationRange? =
      bundle.getByteArray(key)?.let { fromByteArray(it) }

  public override fun put(bundle: Bundle, key: String, `value`: VibrationRange?): Unit {
    // A null range puts a null array under the key, keeping the key present.
    bundle.putByteArray(key, value?.let { toByteArray(it) })
  }

  public override fun parseValue(`value`: String): VibrationRange? {
    // serializeValue emits this marker percent-encoded, and it arrives here already decoded.
    if (value == DECODED_NULL) return null
    return serializer.fromRouteString(value)
  }

  public override fun serializeValue(`value`: VibrationRange?): String {
    if (value == null) return ENCODED_NULL
    // parseValue expects this text back after decoding, so the two must use the same serializer.
    return encodeForRoute(serializer.toRouteString(value))
  }

  public override fun get(savedStateHandle: SavedStateHandle, key: String): VibrationRange? =
      savedStateHandle.get<ByteArray>(key)?.let { fromByteArray(it) }

  public override fun put(
    savedStateHandle: SavedStateHandle,
    key: String,
    `value`: VibrationRange?,
  ): Unit {
    // The handle keeps bytes, not the VibrationRange object, so reads must go through get here.
    savedStateHandle[key] = value?.let { toByteArray(it) }
  }

  private fun fromByteArray(bytes: ByteArray): VibrationRange = serializer.fromByteArray(bytes)

  private fun toByteArray(`value`: VibrationRange): ByteArray = serializer.toByteArray(value)
}

/**
 * This instance is the one the range form helper uses to write the "range" key.
 */
internal val vibrationRangeNavType: VibrationRangeNavType =
    VibrationRangeNavType(DefaultKtxSerializableNavTypeSerializer(VibrationRange.serializer()))
