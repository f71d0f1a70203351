/*
 * Holds the single Long argument that the result destination needs.
 */
package com.ramcosta.composedestinations.generated.destinations

public data class ReadResultScreenDestinationNavArgs(
  public val resultId: Long,
)
