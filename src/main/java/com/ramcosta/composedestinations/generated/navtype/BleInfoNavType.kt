/*
 * Nav type for the BleInfo argument that keeps the Parcelable object itself in Bundle and
 * SavedStateHandle storage, with no byte conversion. Route strings come from a Parcelable
 * serializer, percent-encoded on output, with null going through the null marker in both
 * directions.
 */
package com.ramcosta.composedestinations.generated.navtype

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.primitives.DECODED_NULL
import com.ramcosta.composedestinations.navargs.primitives.ENCODED_NULL
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

import llc.arma.common.domain.BleInfo

public class BleInfoNavType(
  private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>,
) : DestinationsNavType<BleInfo?>() {
  public override fun get(bundle: Bundle, key: String): BleInfo? =
      bundle.getParcelable<BleInfo>(key)

  public override fun put(bundle: Bundle, key: String, `value`: BleInfo?): Unit {
    bundle.putParcelable(key, value)
  }

  public override fun parseValue(`value`: String): BleInfo? {
    if (value == DECODED_NULL) return null
    // The serializer is typed to Parcelable, so its result is cast; input that decodes to anything
    // other than a BleInfo makes the cast throw.
    return stringSerializer.fromRouteString(value) as BleInfo
  }

  public override fun serializeValue(`value`: BleInfo?): String {
    if (value == null) return ENCODED_NULL
    // The route text is encoded after serializing, and parseValue gets it back decoded.
    return encodeForRoute(stringSerializer.toRouteString(value))
  }

  public override fun get(savedStateHandle: SavedStateHandle, key: String): BleInfo? =
      savedStateHandle.get<BleInfo>(key)

  public override fun put(
    savedStateHandle: SavedStateHandle,
    key: String,
    `value`: BleInfo?,
  ): Unit {
    // The object is stored as is, unlike the byte-array nav types.
    savedStateHandle[key] = value
  }
}

/**
 * The serializer is given the BleInfo class for rebuilding values from route strings.
 */
internal val bleInfoNavType: BleInfoNavType =
    BleInfoNavType(DefaultParcelableNavTypeSerializer(BleInfo::class.java))
