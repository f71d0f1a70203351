package com.ramcosta.composedestinations.generated.navargs.ktxserializable

import android.util.Base64
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Turns a kotlinx.serialization value into the bytes kept in a Bundle or SavedStateHandle (its
 * JSON in UTF-8) and into a route string (those bytes in URL-safe Base64).
 */
public class DefaultKtxSerializableNavTypeSerializer<T : Any>(
  private val serializer: KSerializer<T>,
) : DestinationsNavTypeSerializer<T> {
  public override fun toRouteString(`value`: T): String =
      Base64.encodeToString(toByteArray(value), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

  public override fun fromRouteString(routeStr: String): T =
      fromByteArray(Base64.decode(routeStr, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING))

  public fun toByteArray(`value`: T): ByteArray = Json.encodeToString(serializer, value).encodeToByteArray()

  public fun fromByteArray(bytes: ByteArray): T = Json.decodeFromString(serializer, bytes.decodeToString())
}
